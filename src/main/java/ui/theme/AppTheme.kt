/*
 * Supplies the app's colors to Compose. createColors builds one AppColors by copying each field,
 * some from AppPalettes.defaultPalette and the rest from the AppPalettes object itself.
 * ColorsSupplier wraps that builder as the default factory of LocalAppColors. A composable that
 * reads LocalAppColors with no provider above it gets colors made this way. Because the local is
 * static, giving it a new value recomposes the whole subtree below the provider instead of only
 * the readers.
 */
package ui.theme

import app.theme.AppColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import palette.AppPalettes

/**
 * Утилита для использования кастомной темы проекта.
 */
public object AppTheme {

    /**
     * [CompositionLocal] с подмешанной [AppColors].
     */
    val LocalAppColors: ProvidableCompositionLocal<AppColors> = staticCompositionLocalOf(ColorsSupplier)

    /**
     * with makes defaultPalette the implicit receiver, so each unqualified name on the right is
     * read from it. Names written as AppPalettes.x come from the object instead. Moving a color
     * between the two sources only means adding or dropping that prefix.
     */
    fun createColors(): AppColors = with(AppPalettes.defaultPalette) {
        // All arguments are named, so their order here does not matter. Any new field added to
        // AppColors without a default must also be passed here, or this call will not compile.
        AppColors(
            buttonRed = buttonRed,
            buttonGreen = buttonGreen,
            buttonDarkBlue = buttonDarkBlue,
            buttonGray = buttonGray,
            redWarning = redWarning,
            redText = redText,
            greenText = greenText,
            mainIcons = mainIcons,
            text = text,
            background = background,
            backgroundMessage = backgroundMessage,
            backgroundRed = backgroundRed,
            backgroundLight = backgroundLight,
            blockDivider = AppPalettes.blockDivider,
            backgroundGreen = AppPalettes.backgroundGreen,
            black = AppPalettes.black,
            dialogText = AppPalettes.dialogText,
            saturn = AppPalettes.saturn,
            primary = AppPalettes.primary,
            secondary = AppPalettes.secondary,
            tertiary = AppPalettes.tertiary,
            error = AppPalettes.error,
            onError = AppPalettes.onError,
            backgroundSolid = backgroundSolid,
            locationReconnect1 = locationReconnect1,
            locationReconnect2 = locationReconnect2,
            locationReconnect3 = locationReconnect3,
            locationReconnect4 = locationReconnect4,
            locationReconnect5 = locationReconnect5,
            locationReconnect6 = locationReconnect6,
            orange = orange,
            backgroundGreenAdditional = backgroundGreenAdditional,
            black3 = black3,
            draftTextAlternative = AppPalettes.draftTextAlternative,
            ivoryWhite = AppPalettes.ivoryWhite,
            shadowGray = AppPalettes.shadowGray,
            gray4 = AppPalettes.gray4,
            turquoise1 = turquoise1,
            greenAlternative1 = greenAlternative1,
            greenAlternative2 = greenAlternative2,
            greenAlternative3 = greenAlternative3,
            graySeparator = graySeparator,
            grayBackground = grayBackground,
            disabledGrayText = disabledGrayText,
            lightTurquoise = lightTurquoise,
            background2 = background2,
            grayBackground1 = AppPalettes.grayBackground1,
            backgroundGreen3 = AppPalettes.backgroundGreen3,
            backgroundRed3 = AppPalettes.backgroundRed3,
            red4 = AppPalettes.red4,
            black5 = AppPalettes.black5,
            black6 = AppPalettes.black6,
            backgroundSolid1 = backgroundSolid1,
            backgroundSolid2 = backgroundSolid2,
            backgroundActive = backgroundActive,
            generalActiveBackgroundFill = generalActiveBackgroundFill,
            graySecondarySystemFill90 = graySecondarySystemFill90,
            monochromePrimary = monochromePrimary,
            monochromeSecondary = monochromeSecondary,
            redWarningSecond = AppPalettes.redWarningSecond,
            redWarningThird = AppPalettes.redWarningThird,
            overlayBlack30 = AppPalettes.overlayBlack30,
            highlightsBlack3 = AppPalettes.highlightsBlack3,
            blackAndWhitePrimary = AppPalettes.blackAndWhitePrimary,
            generalActiveIcon = AppPalettes.generalActiveIcon,
            generalActiveText = generalActiveText,
            generalInactiveIcon = generalInactiveIcon,
            generalInactiveText = generalInactiveText,
            generalTertiaryIcon = generalTertiaryIcon,
            generalTertiaryText = generalTertiaryText,
            generalTertiaryFill = generalTertiaryFill,
            systemGreenText = AppPalettes.systemGreenText,
            systemGreenBackground = AppPalettes.systemGreenBackground,
            systemRedText = AppPalettes.systemRedText,
            systemRedBackground = AppPalettes.systemRedBackground,
            systemYellowText = AppPalettes.systemYellowText,
            systemYellowBackground = AppPalettes.systemYellowBackground,
            redWarningDark = AppPalettes.redWarningDark,
            greenText2 = AppPalettes.greenText2,
            blackH02 = AppPalettes.blackH02,
            grayText = AppPalettes.grayText,
            colorGray = AppPalettes.colorGray,
            colorPurple = AppPalettes.colorPurple,
            blackColor = AppPalettes.blackColor,
            grayGreen = AppPalettes.grayGreen,
            black4 = AppPalettes.black4
        )
    }

    /**
     * Factory handed to staticCompositionLocalOf for LocalAppColors. Each invoke rebuilds the colors through
     * createColors, so no AppColors instance is held here.
     */
    private object ColorsSupplier : () -> AppColors {
        /**
         * The value returned here is what LocalAppColors yields wherever no provider sets one.
         */
        override fun invoke(): AppColors {
            return createColors()
        }
    }
}
