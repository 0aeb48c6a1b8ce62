/*
 * Float keyframes over 1332 ms: 0 at start with IndicatorEasing, 290 at 666 ms.
 */
package ui.menu

import androidx.compose.animation.core.KeyframesSpec

val AnimationKeyframesSpec: KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = {
    durationMillis = 1332
    0f at 0 using IndicatorEasing
    290f at 666
}
