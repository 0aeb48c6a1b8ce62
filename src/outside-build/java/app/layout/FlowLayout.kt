/*
 * Builds a lazily measured, scrollable layout on Compose's LazyLayout, driven by a VolumePoint
 * state object. Items come from the content lambda through a provider. Its snapshot is derived
 * from the latest content, the state and a range of indices around the first visible item. On each
 * composition it stores the placement animator and orientation in the state and syncs the scroll
 * position when items exist. It then adds semantics, clipping, overscroll and scroll handling
 * before passing the provider, prefetch state and measure policy to LazyLayout.
 */
package app.layout

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.lazyLayoutSemantics
import androidx.compose.foundation.lazy.layout.rememberLazyNearestItemsRangeState
import androidx.compose.foundation.overscroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * slotSizesSums is a key of the remembered measure policy, so passing a new lambda instance on
 * recomposition rebuilds that policy.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FlowLayout(
    modifier: Modifier = Modifier,
    state: VolumePoint,
    slotSizesSums: (Density, Constraints) -> List<Int>,
    padding: PaddingValues = PaddingValues(0.dp),
    isReverse: Boolean = false,
    isVertical: Boolean,
    scrollBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    userScrollInput: Boolean,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    content: FlowScope.() -> Unit,
) {
    // True for right-to-left layouts; it flips the scroll direction only when scrolling is
    // horizontal.
    val bias = LocalLayoutDirection.current == LayoutDirection.Rtl
    val overscrollEffect = ScrollableDefaults.overscrollEffect()

    // Holding content in updated state lets the derived snapshot read the newest lambda without
    // re-creating the provider.
    val latestContent = rememberUpdatedState(content)
    // The range follows the state's first visible index, and remember(state) keeps that reader
    // lambda stable until the state object changes.
    val nearestItemsRange = rememberLazyNearestItemsRangeState(
        remember(state) { { state.firstVisibleItemIndex } },
        { SlidingWindowSize },
        { ExtraItemCount },
    )
    // derivedStateOf recomputes the snapshot only when the content, state or range values it reads
    // change.
    val items = remember(nearestItemsRange) {
        DelegatingFlowItemProvider(
            derivedStateOf { FlowItemsSnapshot(latestContent.value, state, nearestItemsRange.value) }
        )
    }

    val semanticState = remember(state, isReverse) { FlowSemanticState(state) }

    val coroutineScope = rememberCoroutineScope()
    // A new animator is made when the state or orientation changes. It launches into the
    // composition's coroutine scope.
    val placementAnimator = remember(state, isVertical) {
        ItemPlacementAnimator(coroutineScope, isVertical)
    }
    // Assigned on every composition, so the state always refers to the animator remembered for the
    // current state and orientation.
    state.placementAnimator = placementAnimator

    val measurePolicy = remember(
        state,
        slotSizesSums,
        padding,
        isReverse,
        isVertical,
        horizontalArrangement,
        verticalArrangement,
        placementAnimator,
    ) {
        FlowMeasurePolicy(
            isVertical, padding, isReverse, state, items,
            slotSizesSums, verticalArrangement, horizontalArrangement,
            placementAnimator
        )
    }

    state.isVertical = isVertical

    // Runs on every composition and is skipped while there are no items.
    UpdateScrollPosition(items, state)

    val layoutDir = when {
        isVertical -> Orientation.Vertical
        else -> Orientation.Horizontal
    }

    // Scrolling is reversed for right-to-left horizontal layouts.
    val reverseScrolling = !isReverse
    // Example: with isReverse false, reverseScrolling is true. A vertical layout keeps true, and a
    // horizontal right-to-left layout flips it to false.
    val reverseDirection =
        if (bias && layoutDir != Orientation.Vertical) !reverseScrolling else reverseScrolling

    // The state's remeasurement and await-layout modifiers come first in the chain, and the same
    // state object is also the ScrollableState that receives scroll deltas.
    LazyLayout(
        items,
        modifier
            .then(state.remeasurementModifier)
            .then(state.awaitLayoutModifier)
            .lazyLayoutSemantics(items, semanticState, layoutDir, userScrollInput, isReverse)
            .clipScrollableContainer(layoutDir)
            .overscroll(overscrollEffect)
            .scrollable(
                state, layoutDir, overscrollEffect, userScrollInput,
                reverseDirection, scrollBehavior, state.interactionSource
            ),
        state.prefetchState,
        measurePolicy,
    )
}

@Composable
fun UpdateScrollPosition(
    itemProvider: FlowItemProvider,
    state: VolumePoint,
) {
    if (itemProvider.itemCount > 0) {
        state.updateScrollPosition(itemProvider)
    }
}
