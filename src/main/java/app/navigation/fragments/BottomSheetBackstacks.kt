/*
 * Top-level helpers that forward to AnalyticsConstants. Each plain function and its extension twin
 * would compile to the same static JVM signature, so the extensions carry @JvmName to keep their
 * names apart.
 */
package app.navigation.fragments

import android.content.Context
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack

fun getBottomSheetBackstack(context: Context): BottomSheetBackstack =
    AnalyticsConstants.getBottomSheetBackstack(context)

@JvmName("bottomSheetBackstackOf")
fun Context.getBottomSheetBackstack(): BottomSheetBackstack =
    AnalyticsConstants.getBottomSheetBackstack(this)

fun hasMultipleEntries(backstack: Backstack): Boolean =
    AnalyticsConstants.hasMultipleEntries(backstack)

@JvmName("hasMultipleEntriesOf")
fun Backstack.hasMultipleEntries(): Boolean =
    AnalyticsConstants.hasMultipleEntries(this)
