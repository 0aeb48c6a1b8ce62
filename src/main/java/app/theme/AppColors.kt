/*
 * Holds the app palette as Compose-observable base colors, a long list of read-only aliases over
 * them, and a factory that fills the palette from the design system's named colors. Each alias is
 * a getter that reads one base field on every access and stores nothing, so it follows every later
 * write to that field. The factory starts from the palette LightSchemeFactory() returns and
 * overwrites only the fields it maps.
 */
package app.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app palette. Each field is observable state, so [ChatTheme] can write new values into the
 * instance it provides and only the readers of a changed field recompose. Gradients are two-color lists.
 */
class AppColors(
    background: Color,
    backgroundSecondary: Color,
    overlayLight: Color,
    overlayMedium: Color,
    overlayStrong: Color,
    divider: Color,
    surfaceSecondary: Color,
    surface: Color,
    red: Color,
    orange: Color,
    green: Color,
    blue: Color,
    dark: Color,
    primary: Color,
    primaryDark: Color,
    violet: Color,
    violetDark: Color,
    pink: Color,
    pinkDark: Color,
    rose: Color,
    roseDark: Color,
    teal: Color,
    yellow: Color,
    redTint: Color,
    redTintStrong: Color,
    orangeTint: Color,
    orangeTintStrong: Color,
    greenTint: Color,
    greenTintStrong: Color,
    blueTint: Color,
    blueTintStrong: Color,
    grayTint: Color,
    grayTintStrong: Color,
    primaryTint: Color,
    primaryTintStrong: Color,
    pinkTint: Color,
    pinkTintStrong: Color,
    textPrimary: Color,
    textSecondary: Color,
    textTertiary: Color,
    textQuaternary: Color,
    accentWhite: Color,
    accentRed: Color,
    accentOrange: Color,
    accentGreen: Color,
    accentBlue: Color,
    accentPrimary: Color,
    accentViolet: Color,
    accentPink: Color,
    accentRose: Color,
    accentTeal: Color,
    accentYellow: Color,
    contentDark: Color,
    contentGray: Color,
    contentWhite: Color,
    contentRed: Color,
    contentOrange: Color,
    contentGreen: Color,
    contentBlue: Color,
    contentPrimary: Color,
    contentViolet: Color,
    contentPink: Color,
    contentRose: Color,
    contentTeal: Color,
    contentYellow: Color,
    mutedGray: Color,
    mutedGrayStrong: Color,
    mutedRed: Color,
    mutedOrange: Color,
    mutedGreen: Color,
    mutedBlue: Color,
    mutedPrimary: Color,
    mutedViolet: Color,
    mutedPink: Color,
    mutedRose: Color,
    mutedTeal: Color,
    mutedYellow: Color,
    fancyMain: List<Color>,
    fancySecondary1: List<Color>,
    fancySecondary2: List<Color>,
    fancySecondary3: List<Color>,
    fancySecondary4: List<Color>,
    fancySecondary5: List<Color>,
    fancySecondary6: List<Color>,
    fancySecondaryMonochrome0: List<Color>,
    primaryTintLight: Color,
) {
    // The constructor parameter only seeds the state; later reads and writes go to the state, and
    // the parameter is not read again.
    var background by mutableStateOf(background)
    var backgroundSecondary by mutableStateOf(backgroundSecondary)
    var overlayLight by mutableStateOf(overlayLight)
    var overlayMedium by mutableStateOf(overlayMedium)
    var overlayStrong by mutableStateOf(overlayStrong)
    var divider by mutableStateOf(divider)
    var surfaceSecondary by mutableStateOf(surfaceSecondary)
    var surface by mutableStateOf(surface)
    // The base hues. Many aliases below read red, orange, green, blue, primary, violet and pink,
    // so assigning one of these recolors every alias built on it.
    var red by mutableStateOf(red)
    var orange by mutableStateOf(orange)
    var green by mutableStateOf(green)
    var blue by mutableStateOf(blue)
    var dark by mutableStateOf(dark)
    var primary by mutableStateOf(primary)
    // Among the aliases, only accentPressed reads primaryDark.
    var primaryDark by mutableStateOf(primaryDark)
    var violet by mutableStateOf(violet)
    var violetDark by mutableStateOf(violetDark)
    var pink by mutableStateOf(pink)
    var pinkDark by mutableStateOf(pinkDark)
    var rose by mutableStateOf(rose)
    var roseDark by mutableStateOf(roseDark)
    var teal by mutableStateOf(teal)
    var yellow by mutableStateOf(yellow)
    // Each hue has a light tint and a strong one. errorBackground, successContainer,
    // warningContainer and tactfulBackground read light tints; indicatorInactive, on
    // grayTintStrong, is the one alias on a strong tint.
    var redTint by mutableStateOf(redTint)
    var redTintStrong by mutableStateOf(redTintStrong)
    var orangeTint by mutableStateOf(orangeTint)
    var orangeTintStrong by mutableStateOf(orangeTintStrong)
    var greenTint by mutableStateOf(greenTint)
    var greenTintStrong by mutableStateOf(greenTintStrong)
    var blueTint by mutableStateOf(blueTint)
    var blueTintStrong by mutableStateOf(blueTintStrong)
    var grayTint by mutableStateOf(grayTint)
    var grayTintStrong by mutableStateOf(grayTintStrong)
    // primaryTint backs the selected and secondary surfaces: secondary, iconBackground,
    // buttonSecondary, circleDefault, primaryContainer, selectedBackgroundColor and
    // literateBackground.
    var primaryTint by mutableStateOf(primaryTint)
    var primaryTintStrong by mutableStateOf(primaryTintStrong)
    var pinkTint by mutableStateOf(pinkTint)
    var pinkTintStrong by mutableStateOf(pinkTintStrong)
    // Four text levels, from strongest to weakest. Titles and values read textPrimary; labels,
    // captions and most icons read textSecondary; hints and disabled text read textTertiary;
    // disabled icons read textQuaternary.
    var textPrimary by mutableStateOf(textPrimary)
    var textSecondary by mutableStateOf(textSecondary)
    var textTertiary by mutableStateOf(textTertiary)
    var textQuaternary by mutableStateOf(textQuaternary)
    var accentWhite by mutableStateOf(accentWhite)
    var accentRed by mutableStateOf(accentRed)
    var accentOrange by mutableStateOf(accentOrange)
    var accentGreen by mutableStateOf(accentGreen)
    var accentBlue by mutableStateOf(accentBlue)
    var accentPrimary by mutableStateOf(accentPrimary)
    var accentViolet by mutableStateOf(accentViolet)
    var accentPink by mutableStateOf(accentPink)
    var accentRose by mutableStateOf(accentRose)
    var accentTeal by mutableStateOf(accentTeal)
    var accentYellow by mutableStateOf(accentYellow)
    // Content colors are drawn on a matching tint: successContainer pairs greenTint with
    // contentGreen, and warningContainer pairs orangeTint with contentOrange. contentWhite backs
    // every on-primary text and icon alias.
    var contentDark by mutableStateOf(contentDark)
    var contentGray by mutableStateOf(contentGray)
    var contentWhite by mutableStateOf(contentWhite)
    var contentRed by mutableStateOf(contentRed)
    var contentOrange by mutableStateOf(contentOrange)
    var contentGreen by mutableStateOf(contentGreen)
    var contentBlue by mutableStateOf(contentBlue)
    var contentPrimary by mutableStateOf(contentPrimary)
    var contentViolet by mutableStateOf(contentViolet)
    var contentPink by mutableStateOf(contentPink)
    var contentRose by mutableStateOf(contentRose)
    var contentTeal by mutableStateOf(contentTeal)
    var contentYellow by mutableStateOf(contentYellow)
    // mutedGray backs the disabled and cancel aliases: disabled, buttonDisabled,
    // backgroundDisabled, buttonCancel and baseGray.
    var mutedGray by mutableStateOf(mutedGray)
    var mutedGrayStrong by mutableStateOf(mutedGrayStrong)
    var mutedRed by mutableStateOf(mutedRed)
    var mutedOrange by mutableStateOf(mutedOrange)
    var mutedGreen by mutableStateOf(mutedGreen)
    var mutedBlue by mutableStateOf(mutedBlue)
    var mutedPrimary by mutableStateOf(mutedPrimary)
    var mutedViolet by mutableStateOf(mutedViolet)
    var mutedPink by mutableStateOf(mutedPink)
    var mutedRose by mutableStateOf(mutedRose)
    var mutedTeal by mutableStateOf(mutedTeal)
    var mutedYellow by mutableStateOf(mutedYellow)
    // The state tracks the list reference, so a new gradient takes effect only when a new list is
    // assigned.
    var fancyMain by mutableStateOf(fancyMain)
    var fancySecondary1 by mutableStateOf(fancySecondary1)
    var fancySecondary2 by mutableStateOf(fancySecondary2)
    var fancySecondary3 by mutableStateOf(fancySecondary3)
    var fancySecondary4 by mutableStateOf(fancySecondary4)
    var fancySecondary5 by mutableStateOf(fancySecondary5)
    var fancySecondary6 by mutableStateOf(fancySecondary6)
    var fancySecondaryMonochrome0 by mutableStateOf(fancySecondaryMonochrome0)
    // Screens read this through the weaktintlight alias.
    var primaryTintLight by mutableStateOf(primaryTintLight)

    // Names the screens read for the same palette colors.
    val accent: Color get() = primary
    // Inside composition each alias subscribes to the state of its base. Assigning primary, for
    // example, recolors accent, link, cursor, buttonPrimary, progress and every other alias that
    // returns primary.
    val primaryText: Color get() = textPrimary
    val text: Color get() = textPrimary
    val cardBackground: Color get() = surface
    val iconTint: Color get() = textSecondary
    val secondaryText: Color get() = textSecondary
    // This alias reads primaryTint; the secondary color passed to invoke ends up in violet
    // instead.
    val secondary: Color get() = primaryTint
    val textColor: Color get() = textPrimary
    val inputBackground: Color get() = backgroundSecondary
    val secondaryBackground: Color get() = backgroundSecondary
    val fieldBackground: Color get() = backgroundSecondary
    val buttonText: Color get() = contentWhite
    val errorBackground: Color get() = redTint
    val icon: Color get() = textPrimary
    val buttonContent: Color get() = contentWhite
    val link: Color get() = primary
    val onPrimary: Color get() = contentWhite
    val title: Color get() = textPrimary
    val textOnAccent: Color get() = contentWhite
    val textDisabled: Color get() = textTertiary
    val hintText: Color get() = textTertiary
    val textAccent: Color get() = primary
    val iconDefault: Color get() = textSecondary
    val iconPrimary: Color get() = textPrimary
    val error: Color get() = red
    val iconSecondary: Color get() = textSecondary
    val textLabel: Color get() = textSecondary
    val tabBackground: Color get() = backgroundSecondary
    val disabled: Color get() = mutedGray
    val textValue: Color get() = textPrimary
    val cursor: Color get() = primary
    val titleText: Color get() = textPrimary
    val onButtonPrimary: Color get() = contentWhite
    val sectionContainerParagraphText: Color get() = textSecondary
    val progressColor: Color get() = primary
    val hint: Color get() = textTertiary
    val onAccent: Color get() = contentWhite
    val progressIndicator: Color get() = primary
    val surfaceVariant: Color get() = surfaceSecondary
    val buttonPrimary: Color get() = primary
    val screenBackground: Color get() = background
    val errorTitle: Color get() = red
    val onBackground: Color get() = textPrimary
    val progress: Color get() = primary
    val iconDisabled: Color get() = textQuaternary
    val buttonDisabled: Color get() = mutedGray
    val sectionContentBackground: Color get() = backgroundSecondary
    val primaryButtonText: Color get() = contentWhite
    val iconBackground: Color get() = primaryTint
    val textDefault: Color get() = textPrimary
    val textOnPrimary: Color get() = contentWhite
    val backgroundColor: Color get() = background
    val buttonBackground: Color get() = primary
    val accentText: Color get() = primary
    val onSurfaceVariant: Color get() = textSecondary
    val buttonSecondary: Color get() = primaryTint
    val circleDefault: Color get() = primaryTint
    val chartBackground: Color get() = background
    val chartLine: Color get() = divider
    val selectedTabBackground: Color get() = primary
    val onDisabled: Color get() = textTertiary
    val disabledText: Color get() = textTertiary
    val disabledIconTint: Color get() = textQuaternary
    val pressStartBackground: Color get() = pink
    val pressStartBorder: Color get() = pinkDark
    val pressStartText: Color get() = contentWhite
    val linkText: Color get() = primary
    val cardText: Color get() = textPrimary
    val textError: Color get() = red
    val onButtonDisabled: Color get() = textTertiary
    val textHighlight: Color get() = pink
    val primaryButton: Color get() = primary
    val iconAccent: Color get() = primary
    val textHint: Color get() = textTertiary
    val weaktintlight: Color get() = primaryTintLight
    val warning: Color get() = orange
    val onlineBackground: Color get() = green
    val progressTrack: Color get() = grayTint
    val labelText: Color get() = textSecondary
    val iconColor: Color get() = textSecondary
    val selectedText: Color get() = primary
    val primaryContainer: Color get() = primaryTint
    val onPrimaryContainer: Color get() = primary
    val secondaryContainer: Color get() = backgroundSecondary
    val onSecondaryContainer: Color get() = textPrimary
    val tertiaryContainer: Color get() = blueTint
    val onTertiaryContainer: Color get() = blue
    val successContainer: Color get() = greenTint
    val onSuccessContainer: Color get() = contentGreen
    val warningContainer: Color get() = orangeTint
    val onWarningContainer: Color get() = contentOrange
    val buttonCancel: Color get() = mutedGray
    val buttonCancelContent: Color get() = textPrimary
    // Tag color sets: tactful, sensitive, explains well, benevolent and literate each take a
    // border hue, its light tint and its content color. Literate is the exception, with
    // primaryTint as its background, as there is no violet tint.
    val tactfulBorder: Color get() = blue
    val tactfulBackground: Color get() = blueTint
    val tactfulText: Color get() = contentBlue
    val sensitiveBorder: Color get() = pink
    val sensitiveBackground: Color get() = pinkTint
    val sensitiveText: Color get() = contentPink
    val explainsWellBorder: Color get() = green
    val explainsWellBackground: Color get() = greenTint
    val explainsWellText: Color get() = contentGreen
    val benevolentBorder: Color get() = orange
    val benevolentBackground: Color get() = orangeTint
    val benevolentText: Color get() = contentOrange
    val literateBorder: Color get() = violet
    val literateBackground: Color get() = primaryTint
    val literateText: Color get() = contentViolet
    val dislikedBorder: Color get() = red
    val errorDescription: Color get() = textSecondary
    val onSecondary: Color get() = textPrimary
    val inputText: Color get() = textPrimary
    val inputPlaceholder: Color get() = textTertiary
    val errorContent: Color get() = red
    val circleFinished: Color get() = green
    val circlePumped: Color get() = pink
    val iconFinished: Color get() = contentWhite
    val fhrValue: Color get() = textPrimary
    val selectedTabContent: Color get() = contentWhite
    val tabContent: Color get() = textSecondary
    val selectedBackgroundColor: Color get() = primaryTint
    val selectedTextColor: Color get() = primary
    // This alias reads textTertiary; the tertiary color passed to invoke ends up in blue instead.
    val tertiary: Color get() = textTertiary
    val captionColor: Color get() = textSecondary
    val headingColor: Color get() = textPrimary
    val success: Color get() = green
    val errorText: Color get() = red
    val textHeading: Color get() = textPrimary
    val secondaryIcon: Color get() = textSecondary
    val indicatorActive: Color get() = primary
    val indicatorInactive: Color get() = grayTintStrong
    val tertiaryText: Color get() = textTertiary
    val progressBackground: Color get() = grayTint
    val textSelected: Color get() = contentWhite
    val iconSelected: Color get() = contentWhite
    val backgroundSelected: Color get() = primary
    val backgroundDefault: Color get() = backgroundSecondary
    val backgroundDisabled: Color get() = mutedGray
    val cardBackgroundDisabled: Color get() = backgroundSecondary
    val backgroundHint: Color get() = backgroundSecondary
    val selectedTabText: Color get() = contentWhite
    val tabText: Color get() = textSecondary
    val placeholder: Color get() = textTertiary
    val buttonFill: Color get() = primary
    val headerBackground: Color get() = background
    val accentFinished: Color get() = green
    val accentPressed: Color get() = primaryDark
    val iconHighlight: Color get() = pink
    val titleColor: Color get() = textPrimary
    val onSurface: Color get() = textPrimary
    val itemBackground: Color get() = surface
    val highlightColor: Color get() = primary
    val paleGrey: Color get() = backgroundSecondary
    val indicatorColor: Color get() = primary
    val dividerColor: Color get() = divider
    val tintColor: Color get() = textSecondary
    val surfaceColor: Color get() = surface
    val selectedBackground: Color get() = primary
    val linkColor: Color get() = primary
    val checkColor: Color get() = contentWhite
    val accentColor: Color get() = primary
    val overlay: Color get() = overlayMedium
    val laPrimary: Color get() = primary
    val dropdownText: Color get() = textPrimary
    val dropdownBackground: Color get() = surface
    val brandColor: Color get() = primary
    val baseGray: Color get() = mutedGray
    val base: Color get() = background
    // Builds a new two-stop list on every read, from background to backgroundSecondary, so it
    // always reflects the current values of both.
    val backgroundGradient: List<Color> get() = listOf(background, backgroundSecondary)

    // The operator invoke lets callers write AppColors(...) with the design system's named colors;
    // Kotlin picks this factory over the constructor by the parameter list.
    companion object {
        /**
         * Builds the palette from the design system's named colors ([palette.AppPalettes]): the
         * colors that have a place in this palette take it, the others keep the light scheme's.
         */
        operator fun invoke(
            buttonRed: Color,
            buttonGreen: Color,
            buttonDarkBlue: Color,
            buttonGray: Color,
            redWarning: Color,
            redText: Color,
            greenText: Color,
            mainIcons: Color,
            text: Color,
            background: Color,
            backgroundMessage: Color,
            backgroundRed: Color,
            backgroundLight: Color,
            blockDivider: Color,
            backgroundGreen: Color,
            black: Color,
            dialogText: Color,
            saturn: Color,
            primary: Color,
            secondary: Color,
            tertiary: Color,
            error: Color,
            onError: Color,
            backgroundSolid: Color,
            locationReconnect1: Color,
            locationReconnect2: Color,
            locationReconnect3: Color,
            locationReconnect4: Color,
            locationReconnect5: Color,
            locationReconnect6: Color,
            orange: Color,
            backgroundGreenAdditional: Color,
            black3: Color,
            draftTextAlternative: Color,
            ivoryWhite: Color,
            shadowGray: Color,
            gray4: Color,
            turquoise1: Color,
            greenAlternative1: Color,
            greenAlternative2: Color,
            greenAlternative3: Color,
            graySeparator: Color,
            grayBackground: Color,
            disabledGrayText: Color,
            lightTurquoise: Color,
            background2: Color,
            grayBackground1: Color,
            backgroundGreen3: Color,
            backgroundRed3: Color,
            red4: Color,
            black5: Color,
            black6: Color,
            backgroundSolid1: Color,
            backgroundSolid2: Color,
            backgroundActive: Color,
            generalActiveBackgroundFill: Color,
            graySecondarySystemFill90: Color,
            monochromePrimary: Color,
            monochromeSecondary: Color,
            redWarningSecond: Color,
            redWarningThird: Color,
            overlayBlack30: Color,
            highlightsBlack3: Color,
            blackAndWhitePrimary: Color,
            generalActiveIcon: Color,
            generalActiveText: Color,
            generalInactiveIcon: Color,
            generalInactiveText: Color,
            generalTertiaryIcon: Color,
            generalTertiaryText: Color,
            generalTertiaryFill: Color,
            systemGreenText: Color,
            systemGreenBackground: Color,
            systemRedText: Color,
            systemRedBackground: Color,
            systemYellowText: Color,
            systemYellowBackground: Color,
            redWarningDark: Color,
            greenText2: Color,
            blackH02: Color,
            grayText: Color,
            colorGray: Color,
            colorPurple: Color,
            blackColor: Color,
            grayGreen: Color,
            black4: Color,
        ): AppColors = LightSchemeFactory().also {
            // The writes below go to the palette LightSchemeFactory() returned. Any field not
            // assigned here, such as overlayLight, rose, primaryDark, contentWhite and every fancy
            // gradient, keeps that palette's value.
            it.background = background
            // backgroundLight reaches inputBackground, fieldBackground, tabBackground, paleGrey,
            // secondaryContainer and the second stop of backgroundGradient through this field.
            it.backgroundSecondary = backgroundLight
            it.divider = blockDivider
            // backgroundSolid reaches cardBackground, itemBackground, dropdownBackground and
            // surfaceColor through surface.
            it.surface = backgroundSolid
            it.surfaceSecondary = backgroundSolid2
            // buttonRed becomes red, so error, errorTitle, textError, errorText, errorContent and
            // dislikedBorder all show it.
            it.red = buttonRed
            it.orange = orange
            it.green = buttonGreen
            // Through blue, the design system's tertiary shows up in tactfulBorder and
            // onTertiaryContainer.
            it.blue = tertiary
            it.dark = buttonDarkBlue
            // This is the only line that sets primary, so every primary alias follows the design
            // system's primary. primaryDark is not assigned, so accentPressed keeps the light
            // scheme's value.
            it.primary = primary
            // Through violet, the design system's secondary shows up in literateBorder.
            it.violet = secondary
            it.yellow = saturn
            it.teal = turquoise1
            it.redTint = backgroundRed
            // redTint and greenTint are assigned but orangeTint and blueTint are not. So
            // warningContainer, benevolentBackground, tactfulBackground and tertiaryContainer keep
            // the light scheme's tints, whatever invoke is given.
            it.greenTint = backgroundGreen
            it.primaryTint = backgroundActive
            it.grayTint = graySeparator
            // overlayBlack30 reaches the overlay alias; overlayLight and overlayStrong are not
            // assigned.
            it.overlayMedium = overlayBlack30
            it.textPrimary = text
            // mainIcons becomes textSecondary, the color of iconTint, labels, captions, tab text
            // and the other secondary aliases.
            it.textSecondary = mainIcons
            it.textTertiary = disabledGrayText
            // generalTertiaryText reaches iconDisabled and disabledIconTint.
            it.textQuaternary = generalTertiaryText
            it.accentRed = redText
            it.accentGreen = greenText
            it.accentPrimary = generalActiveText
            it.contentDark = monochromePrimary
            // contentWhite is not among these writes, so buttonText, onPrimary, textOnAccent and
            // the other on-primary aliases keep the light scheme's value.
            it.contentGray = monochromeSecondary
            // buttonGray reaches the disabled and cancel aliases through mutedGray;
            // mutedGrayStrong keeps the light scheme's value.
            it.mutedGray = buttonGray
        }
    }
}

/** The palette that [ChatTheme] provides; the same local as [LocalChatColors]. */
val LocalAppColors get() = LocalChatColors
