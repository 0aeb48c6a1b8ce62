package ui.theme

import app.theme.AppColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.theme.LightSchemeFactory

/**
 * Утилита для использования кастомной темы проекта.
 */
public object AppTheme {

    /**
     * [CompositionLocal] с подмешанной [AppColors].
     */
    val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf(ColorsSupplier)

    /**
     * Returns a new AppColors on every call: the app's light palette.
     */
    fun createColors(): AppColors = LightSchemeFactory()

    /**
     * Factory handed to staticCompositionLocalOf for LocalAppColors. Each invoke rebuilds the colors through
     * createColors, so no AppColors instance is held here.
     */
    private object ColorsSupplier : () -> AppColors {
        override fun invoke(): AppColors {
            return createColors()
        }
    }
}
