/*
 * Sets the border pulse's animation length to 2000 ms and adds no intermediate keyframes.
 */
package app.monitoring3

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.graphics.Color

object TwoSecondKeyframes : (KeyframesSpec.KeyframesSpecConfig<Color>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Color>) {
        config.durationMillis = 2000
    }
}
