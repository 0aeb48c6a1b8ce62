package textspan

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

/**
 * A character style that draws text with the shader of a [ShaderBrush], created for [size].
 *
 * @param brush the brush to use;
 * @param alpha the alpha to use. If not NaN, it overrides the alpha of the paint;
 */
internal class ShaderSpan(val brush: ShaderBrush, val alpha: Float) : CharacterStyle(), UpdateAppearance {
    var size: Size = Size.Unspecified
    private var cachedShader: Pair<Size, Shader>? = null

    override fun updateDrawState(textPaint: TextPaint) {
        if (alpha.isNaN().not()) {
            // For example, 0.5 gives 127.5, which rounds to 128; values outside 0..1 are clamped
            // first.
            textPaint.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
        }

        // With no size, no shader is set and the paint keeps whatever shader it already had.
        if (size == Size.Unspecified) return

        // One cached entry: a shader is reused only while the size stays equal, and is rebuilt on
        // any change.
        val shader = cachedShader
            ?.takeIf { (cachedSize, _) -> cachedSize == size }
            ?.second
            ?: brush.createShader(size)

        textPaint.shader = shader
        cachedShader = size to shader
    }
}
