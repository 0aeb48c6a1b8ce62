/*
 * Renders a horizontal picker of communication methods. CommunicationMethodList walks the fixed
 * communicationMethods order and builds one CommunicationMethodItem per method. Each item gets its
 * enabled flag from the matching boolean, is selected when it equals selectedMethod, and takes an
 * equal width share with 8dp gaps. Each item picks its text, icon and background colours with
 * disabled taking precedence over selected. It only becomes clickable and shadowed when it is
 * enabled and a click callback exists.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.CommunicationMethod
import app.theme.LocalChatColors
import app.theme.noRippleClickable
import ru.lordavel.lanrovex.R

/**
 * This order, audio then chat then video, is the left-to-right order on screen, and the spacer
 * logic in CommunicationMethodList depends on its lastIndex.
 */
val communicationMethods = listOf(
    CommunicationMethod.AUDIO,
    CommunicationMethod.CHAT,
    CommunicationMethod.VIDEO,
)

/**
 * onClick uses CommunicationMethod as its receiver, so the item calls it with its own method as
 * that receiver.
 */
@Composable
fun CommunicationMethodItem(
    modifier: Modifier = Modifier,
    communicationMethod: CommunicationMethod,
    onClick: (CommunicationMethod.() -> Unit)?,
    isSelected: Boolean,
    isEnabled: Boolean,
) {
    // Disabled is checked first, so an item that is both selected and disabled still shows the
    // disabled text colour.
    val textColor = if (isEnabled.not()) {
        LocalChatColors.current.textDisabled
    } else if (isSelected) {
        LocalChatColors.current.textSelected
    } else {
        LocalChatColors.current.textPrimary
    }

    // These when expressions cover every enum value, so a new CommunicationMethod needs a branch
    // here, in the label below and in CommunicationMethodList.
    val iconResource =
        when (communicationMethod) {
            CommunicationMethod.CHAT -> R.drawable.ic_communiction_chat
            CommunicationMethod.AUDIO -> R.drawable.ic_communiction_audio
            CommunicationMethod.VIDEO -> R.drawable.ic_communiction_video
        }

    val iconTint = if (isEnabled.not()) {
        LocalChatColors.current.iconDisabled
    } else if (isSelected) {
        LocalChatColors.current.iconSelected
    } else {
        LocalChatColors.current.iconDefault
    }

    // Only an enabled item with a non-null onClick gets a shadow, a background and a click
    // handler. An enabled item with a null onClick falls to the else branch and shows the disabled
    // background with non-disabled text and icon colours.
    Row(
        modifier = if (isEnabled && onClick != null) {
            // Clickable items get a shadow, the disabled ones are only clipped
            if (isSelected) {
                modifier
                    .shadow(8.dp, RoundedCornerShape(8.dp))
                    .background(LocalChatColors.current.backgroundSelected)
                    .noRippleClickable(
                        remember<() -> Unit>(onClick, communicationMethod) {
                            { onClick?.invoke(communicationMethod) }
                        }
                    )
            } else {
                modifier
                    .shadow(8.dp, RoundedCornerShape(8.dp))
                    .background(LocalChatColors.current.backgroundDefault)
                    .noRippleClickable(
                        remember<() -> Unit>(onClick, communicationMethod) {
                            { onClick?.invoke(communicationMethod) }
                        }
                    )
            }
        } else {
            // Without a shadow to supply the rounded shape, clip is needed here for the 8dp
            // corners. The horizontal padding after this if-expression applies to all three
            // branches.
            modifier
                .clip(RoundedCornerShape(8.dp))
                .background(LocalChatColors.current.backgroundDisabled)
        }.padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the label next to it names the method.
        Image(
            painter = painterResource(id = iconResource),
            contentDescription = null,
            colorFilter = ColorFilter.tint(iconTint)
        )
        // The label is limited to one line, and its vertical 12dp padding sets the item's height.
        Text(
            text = stringResource(
                id = when (communicationMethod) {
                    CommunicationMethod.CHAT -> R.string.communication_method_chat
                    CommunicationMethod.AUDIO -> R.string.communication_method_audio
                    CommunicationMethod.VIDEO -> R.string.communication_method_video
                }
            ),
            modifier = Modifier.padding(start = 8.dp, top = 12.dp, bottom = 12.dp),
            color = textColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * With the defaults nothing is selected and onClick is null, so all three items render without
 * click handling and with the disabled background.
 */
@Composable
fun CommunicationMethodList(
    modifier: Modifier = Modifier,
    selectedMethod: CommunicationMethod? = null,
    onClick: (CommunicationMethod.() -> Unit)? = null,
    isChatEnabled: Boolean = true,
    isAudioEnabled: Boolean = true,
    isVideoEnabled: Boolean = true
) {
    Row(
        modifier = modifier,
    ) {
        // With three methods, indices are 0 to 2. Spacers follow indices 0 and 1 only, giving two
        // 8dp gaps and none after the last item.
        communicationMethods.forEachIndexed { index, communicationMethod ->
            val isComunicationMethodEnabled = when (communicationMethod) {
                CommunicationMethod.CHAT -> isChatEnabled
                CommunicationMethod.AUDIO -> isAudioEnabled
                CommunicationMethod.VIDEO -> isVideoEnabled
            }

            // weight(1f) gives each item an equal share of the row width left after the two
            // spacers.
            CommunicationMethodItem(
                modifier = Modifier.weight(1f),
                communicationMethod = communicationMethod,
                onClick = onClick,
                isSelected = selectedMethod == communicationMethod,
                isEnabled = isComunicationMethodEnabled
            )
            if (index != communicationMethods.lastIndex) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}
