/*
 * Reusable Compose building blocks for screen states and buttons: empty, error and loading
 * placeholders, a scroll wrapper, an initials avatar and two button styles, all coloured from
 * LocalChatColors. StyledButton only picks theme colours and hands everything to ActionButton,
 * which builds the button as a single Text. ErrorState reuses StyledButton for its retry action,
 * and ErrorStateWithRetry and EmptyStatePreview center the state views in a full-size Box. The
 * components keep no state of their own except a remembered interaction source.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import image.RemoteImage
import logging.Logger
import ru.lordavel.lanrovex.R
import app.theme.ChatTheme.LocalChatColors
import app.ui.clickableWithRipple
import app.ui.dpToPx

@Composable
fun EmptyState(modifier: Modifier = Modifier) {
    // The caller's modifier decides size and placement; the image and title are only centered
    // horizontally within it.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image has a null contentDescription, so accessibility services skip it and only the
        // title is read.
        Image(painter = painterResource(R.drawable.ic_illustration_empty), contentDescription = null)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.empty_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun EmptyStatePreview() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The Box and align both center, so the state sits in the middle of whatever size the
        // preview gets.
        EmptyState(modifier = Modifier.align(Alignment.Center))
    }
}

@Composable
fun ErrorState(modifier: Modifier = Modifier, onUpdateClick: () -> Unit) {
    // The context is read during composition and captured by the click lambda below, since
    // startActivity cannot run without one.
    val context = LocalContext.current
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(R.drawable.ic_illustration_error), contentDescription = null)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.error_title),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The retry button fills the width minus 16.dp on each side and simply forwards
        // onUpdateClick, so the caller decides what retrying means.
        StyledButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(horizontal = 28.dp, vertical = 14.dp),
            title = stringResource(R.string.error_update),
            onClick = onUpdateClick,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The whole subtitle-and-number block is the tap target; indication = null means a tap
        // shows no ripple, and the interaction source is remembered so it survives recomposition.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        // Opens the dialer with the support number stripped of spaces and dashes
                        val phone = "8 800 000-00-00".replace(" ", "").replace("-", "")
                        try {
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call, so no call permission is involved.
                            val intent = Intent(Intent.ACTION_DIAL)
                            intent.data = Uri.parse("tel:$phone")
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger.error(e)
                        }
                    },
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.error_subtitle),
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
            )
            // The visible number is written separately from the one dialed above, so both strings
            // must be changed together.
            Text(
                text = "8 800 000-00-00",
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.secondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
fun ErrorStateWithRetry(onRefresh: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The retry callback is passed through as the update button's click handler.
        ErrorState(modifier = Modifier.align(Alignment.Center), onUpdateClick = onRefresh)
    }
}

@Composable
fun LoadingState() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = LocalChatColors.current.accent)
    }
}

@Composable
fun StyledButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    enabled: Boolean = true,
    title: String,
    onClick: () -> Unit,
) {
    // A disabled button takes the disabled colour here, while the text colour stays onAccent in
    // both cases.
    val backgroundColor = if (enabled) {
        LocalChatColors.current.accent
    } else {
        LocalChatColors.current.disabled
    }
    // With elevation fixed at 0.dp, ActionButton takes its clip branch, so the button never casts
    // a shadow.
    ActionButton(
        modifier = modifier,
        contentPadding = contentPadding,
        enabled = enabled,
        title = title,
        backgroundColor = backgroundColor,
        textColor = LocalChatColors.current.onAccent,
        fontSize = 16.sp,
        lineHeight = 18.sp,
        elevation = 0.dp,
        onClick = onClick,
    )
}

@Composable
fun InitialsAvatar(
    modifier: Modifier = Modifier,
    size: Dp,
    imageUrl: String? = null,
    initials: String,
) {
    val colors = LocalChatColors.current
    // The clip comes before background, so the primary colour fills a circle of the given size
    // rather than a square.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(colors.primary)
            .size(size),
    ) {
        Text(
            text = initials,
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
            color = LocalChatColors.current.secondary,
            fontSize = (size * 0.35f).dpToPx(),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
        // Drawn over the initials once the picture is available
        RemoteImage(imageUrl)
    }
}

@Composable
fun ScreenContent(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The content is a ColumnScope extension, so it is called with the outer Column as
            // receiver; ColumnScope modifiers such as weight or align inside it refer to that
            // Column, not the Box.
            this@Column.content()
        }
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    enabled: Boolean = true,
    title: String,
    backgroundColor: Color,
    textColor: Color,
    fontSize: TextUnit = 16.sp,
    lineHeight: TextUnit = 18.sp,
    fontWeight: FontWeight = FontWeight.SemiBold,
    elevation: Dp = 0.dp,
    shape: Shape = RoundedCornerShape(8.dp),
    maxLines: Int = 1,
    textAlign: TextAlign = TextAlign.Center,
    onClick: () -> Unit,
) {
    // A disabled button gets no click modifier at all, so it neither reacts nor shows a ripple.
    val clickModifier = if (enabled) Modifier.clickableWithRipple(onClick) else Modifier
    // The modifier order matters: shape first, then background so the colour stays inside the
    // shape, then the click area, and padding last so the tappable, coloured area includes
    // contentPadding around the text.
    Text(
        text = title,
        modifier = modifier
            .then(if (elevation > 0.dp) Modifier.shadow(elevation, shape) else Modifier.clip(shape))
            .background(backgroundColor)
            .then(clickModifier)
            .padding(contentPadding),
        color = textColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        letterSpacing = 0.sp,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}
