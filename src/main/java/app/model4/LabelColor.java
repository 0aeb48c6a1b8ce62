/*
 * Maps numeric JSON strings "1" to "6" onto six label colors, each holding a packed Compose color
 * value.
 */
package app.model4;

@com.squareup.moshi.JsonClass(generateAdapter = false)
public enum LabelColor {
    /**
     * JSON names follow declaration position from 1, so "3" reads as Blue.
     */
    @com.squareup.moshi.Json(name = "1")
    Purple(androidx.compose.ui.graphics.ColorKt.Color(4294961392L)),
    @com.squareup.moshi.Json(name = "2")
    Orange(androidx.compose.ui.graphics.ColorKt.Color(4294964712L)),
    @com.squareup.moshi.Json(name = "3")
    Blue(androidx.compose.ui.graphics.ColorKt.Color(4293522175L)),
    @com.squareup.moshi.Json(name = "4")
    Green(androidx.compose.ui.graphics.ColorKt.Color(4293655529L)),
    @com.squareup.moshi.Json(name = "5")
    Pink(androidx.compose.ui.graphics.ColorKt.Color(4294961381L)),
    @com.squareup.moshi.Json(name = "6")
    Aquamarine(androidx.compose.ui.graphics.ColorKt.Color(4293655529L));
    
    /**
     * The packed long that Compose's ColorKt.Color returns for the given argument.
     */
    private final long color;

    LabelColor(long color) {
        this.color = color;
    }
}
