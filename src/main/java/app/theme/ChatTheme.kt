/*
 * Builds the app's theme scope for a composable subtree. ChatTheme keeps one palette instance per
 * call site for the life of that composition. On every recomposition it overwrites that instance's
 * properties with the palette it is given. It then publishes that instance, the typography and
 * text selection colors derived from the primary color to all descendants. The default text style
 * pairs the body typography with the primary text color. Because the parameters default to the
 * current locals, a nested ChatTheme called with no arguments re-provides whatever an outer one
 * set, or the factory defaults at the root.
 */
package app.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Falls back to the palette produced by LightSchemeFactory only when no ancestor provides a value.
 * With a static local, replacing the provided object recomposes the whole subtree below the
 * provider. ChatTheme avoids that by always providing the same remembered instance.
 */
val LocalChatColors = staticCompositionLocalOf(LightSchemeFactory)
/**
 * Without a provider, the default comes from TypographyFactory, whose invoke builds a fresh
 * ChatTypography on each call.
 */
val LocalChatTypography = staticCompositionLocalOf(TypographyFactory)

/**
 * App theme.
 * Provides palette, typography and text selection colors via composition locals, and sets the default text style.
 * [colors] and [typography] default to the current values of [LocalChatColors] and [LocalChatTypography].
 */
@Composable
fun ChatTheme(
    colors: AppColors = LocalChatColors.current,
    typography: ChatTypography = LocalChatTypography.current,
    content: @Composable () -> Unit,
) {
    // The remembered instance keeps its state objects; the values of [colors] are copied into it on every composition.
    val mutableColors = remember {
        // The arguments are positional and must stay in AppColors' constructor order. Because
        // remember has no keys, this copy is taken once from the first palette passed in; later
        // palettes reach the instance only through the assignments below.
        AppColors(
            colors.background,
            colors.backgroundSecondary,
            colors.overlayLight,
            colors.overlayMedium,
            colors.overlayStrong,
            colors.divider,
            colors.surfaceSecondary,
            colors.surface,
            colors.red,
            colors.orange,
            colors.green,
            colors.blue,
            colors.dark,
            colors.primary,
            colors.primaryDark,
            colors.violet,
            colors.violetDark,
            colors.pink,
            colors.pinkDark,
            colors.rose,
            colors.roseDark,
            colors.teal,
            colors.yellow,
            colors.redTint,
            colors.redTintStrong,
            colors.orangeTint,
            colors.orangeTintStrong,
            colors.greenTint,
            colors.greenTintStrong,
            colors.blueTint,
            colors.blueTintStrong,
            colors.grayTint,
            colors.grayTintStrong,
            colors.primaryTint,
            colors.primaryTintStrong,
            colors.pinkTint,
            colors.pinkTintStrong,
            colors.textPrimary,
            colors.textSecondary,
            colors.textTertiary,
            colors.textQuaternary,
            colors.accentWhite,
            colors.accentRed,
            colors.accentOrange,
            colors.accentGreen,
            colors.accentBlue,
            colors.accentPrimary,
            colors.accentViolet,
            colors.accentPink,
            colors.accentRose,
            colors.accentTeal,
            colors.accentYellow,
            colors.contentDark,
            colors.contentGray,
            colors.contentWhite,
            colors.contentRed,
            colors.contentOrange,
            colors.contentGreen,
            colors.contentBlue,
            colors.contentPrimary,
            colors.contentViolet,
            colors.contentPink,
            colors.contentRose,
            colors.contentTeal,
            colors.contentYellow,
            colors.mutedGray,
            colors.mutedGrayStrong,
            colors.mutedRed,
            colors.mutedOrange,
            colors.mutedGreen,
            colors.mutedBlue,
            colors.mutedPrimary,
            colors.mutedViolet,
            colors.mutedPink,
            colors.mutedRose,
            colors.mutedTeal,
            colors.mutedYellow,
            colors.fancyMain,
            colors.fancySecondary1,
            colors.fancySecondary2,
            colors.fancySecondary3,
            colors.fancySecondary4,
            colors.fancySecondary5,
            colors.fancySecondary6,
            colors.fancySecondaryMonochrome0,
            colors.primaryTintLight,
        )
    }.apply {
        // Runs on every composition, so switching palettes, for example from light to dark,
        // mutates the remembered object instead of replacing it. Each property of the incoming
        // palette is copied onto it. A property added to AppColors needs both a constructor
        // argument above and an assignment here; without the assignment it keeps its first value
        // forever.
        background = colors.background
        backgroundSecondary = colors.backgroundSecondary
        overlayLight = colors.overlayLight
        overlayMedium = colors.overlayMedium
        overlayStrong = colors.overlayStrong
        divider = colors.divider
        surfaceSecondary = colors.surfaceSecondary
        surface = colors.surface
        red = colors.red
        orange = colors.orange
        green = colors.green
        blue = colors.blue
        dark = colors.dark
        primary = colors.primary
        primaryDark = colors.primaryDark
        violet = colors.violet
        violetDark = colors.violetDark
        pink = colors.pink
        pinkDark = colors.pinkDark
        rose = colors.rose
        roseDark = colors.roseDark
        teal = colors.teal
        yellow = colors.yellow
        redTint = colors.redTint
        redTintStrong = colors.redTintStrong
        orangeTint = colors.orangeTint
        orangeTintStrong = colors.orangeTintStrong
        greenTint = colors.greenTint
        greenTintStrong = colors.greenTintStrong
        blueTint = colors.blueTint
        blueTintStrong = colors.blueTintStrong
        grayTint = colors.grayTint
        grayTintStrong = colors.grayTintStrong
        primaryTint = colors.primaryTint
        primaryTintStrong = colors.primaryTintStrong
        pinkTint = colors.pinkTint
        pinkTintStrong = colors.pinkTintStrong
        textPrimary = colors.textPrimary
        textSecondary = colors.textSecondary
        textTertiary = colors.textTertiary
        textQuaternary = colors.textQuaternary
        accentWhite = colors.accentWhite
        accentRed = colors.accentRed
        accentOrange = colors.accentOrange
        accentGreen = colors.accentGreen
        accentBlue = colors.accentBlue
        accentPrimary = colors.accentPrimary
        accentViolet = colors.accentViolet
        accentPink = colors.accentPink
        accentRose = colors.accentRose
        accentTeal = colors.accentTeal
        accentYellow = colors.accentYellow
        contentDark = colors.contentDark
        contentGray = colors.contentGray
        contentWhite = colors.contentWhite
        contentRed = colors.contentRed
        contentOrange = colors.contentOrange
        contentGreen = colors.contentGreen
        contentBlue = colors.contentBlue
        contentPrimary = colors.contentPrimary
        contentViolet = colors.contentViolet
        contentPink = colors.contentPink
        contentRose = colors.contentRose
        contentTeal = colors.contentTeal
        contentYellow = colors.contentYellow
        mutedGray = colors.mutedGray
        mutedGrayStrong = colors.mutedGrayStrong
        mutedRed = colors.mutedRed
        mutedOrange = colors.mutedOrange
        mutedGreen = colors.mutedGreen
        mutedBlue = colors.mutedBlue
        mutedPrimary = colors.mutedPrimary
        mutedViolet = colors.mutedViolet
        mutedPink = colors.mutedPink
        mutedRose = colors.mutedRose
        mutedTeal = colors.mutedTeal
        mutedYellow = colors.mutedYellow
        fancyMain = colors.fancyMain
        fancySecondary1 = colors.fancySecondary1
        fancySecondary2 = colors.fancySecondary2
        fancySecondary3 = colors.fancySecondary3
        fancySecondary4 = colors.fancySecondary4
        fancySecondary5 = colors.fancySecondary5
        fancySecondary6 = colors.fancySecondary6
        fancySecondaryMonochrome0 = colors.fancySecondaryMonochrome0
        // This is the last assignment, and it mirrors the last constructor argument, so the two
        // lists cover the same properties.
        primaryTintLight = colors.primaryTintLight
    }
    // The key is read after the copy above, so selection colors follow the palette's current
    // primary. Color.copy replaces alpha rather than scaling it: a primary at alpha 1.0 and one at
    // 0.5 both give a 0.4-alpha selection background.
    val selectionColors = remember(mutableColors.primary, mutableColors.primary.copy(alpha = 0.4f)) {
        // The handles use the full primary color, while the selected-text highlight uses the
        // translucent copy.
        TextSelectionColors(mutableColors.primary, mutableColors.primary.copy(alpha = 0.4f))
    }
    // Descendants read LocalChatColors.current and get the remembered, mutated instance, which is
    // the same reference on every recomposition.
    CompositionLocalProvider(
        LocalChatColors provides mutableColors,
        LocalChatTypography provides typography,
        LocalTextSelectionColors provides selectionColors,
    ) {
        // Any color already set in typography.body is replaced by the palette's primary text
        // color. Because this reads mutableColors, it picks up a palette change made in the same
        // composition.
        val defaultTextStyle = typography.body.copy(color = mutableColors.textPrimary)
        // Material3's ProvideTextStyle merges this style into the enclosing LocalTextStyle, with
        // values set here winning. Text that sets no style of its own therefore renders as body
        // text in textPrimary.
        ProvideTextStyle(value = defaultTextStyle, content = content)
    }
}
