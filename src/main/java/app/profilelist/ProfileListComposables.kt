/*
 * Draws the profile list screen as a themed, inset-aware column: a titled header sits above a body
 * chosen by the current ProfileListState. Loading and Idle both show a centered spinner, and Error
 * shows an error state whose retry calls onRefresh. Data2 shows either an empty state or a lazy
 * list of profile rows that ends with an add button. Every click is passed upward through the
 * callbacks, and the shown composables keep no state of their own. ProfileRow and AddProfileButton
 * use the same padded, clipped, surface-colored row layout, so the rows and the button look alike.
 */
package app.profilelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.Profile
import app.profile.repository.ProfileListState
import app.theme.LocalChatColors
import app.ui.clickableWithoutRipple
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ForwardIcon as ChevronRightIcon
import ru.lordavel.lanrovex.ui.theme.component.EmptyState
import ru.lordavel.lanrovex.ui.theme.component.ErrorState
import ru.lordavel.lanrovex.ui.theme.component.AddIcon as PlusIcon
import ru.lordavel.lanrovex.ui.theme.component.InitialsAvatar
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import ui.theme.ThemedContainer

/**
 * Stateless screen: the caller owns profileListState and reacts to every callback, so the screen
 * only changes when a new state is passed in.
 */
@Composable
fun ProfileListScreen(showBackButton: Boolean, onBackClick: () -> Unit, onCloseClick: () -> Unit, profileListState: ProfileListState, onRefresh: () -> Unit, onProfileClick: (Profile) -> Unit, onProfileAddClick: () -> Unit): Unit {
    ThemedContainer(content = {
        ProvideWindowInsets {
            // The background color is read once so the header and the column below it use the same
            // color.
            val background = LocalChatColors.current.background
            Column(modifier = Modifier.fillMaxSize().background(background)) {
                TitledSection(
                    title = stringResource(R.string.profile_list_title),
                    enabled = showBackButton,
                    onBackClick = onBackClick,
                    onCloseClick = onCloseClick,
                    backgroundColor = background
                )
                // Any state subtype not matched here falls to the else branch, which leaves the
                // area below the header blank.
                when (profileListState) {
                    ProfileListState.Loading -> {
                        Box(
                            modifier = Modifier.fillMaxSize().composed { navigationBarsPadding() },
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = LocalChatColors.current.primary)
                        }
                    }
                    // Idle looks the same as Loading, so a spinner also shows before the first
                    // fetch has started.
                    ProfileListState.Idle -> {
                        Box(
                            modifier = Modifier.fillMaxSize().composed { navigationBarsPadding() },
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = LocalChatColors.current.primary)
                        }
                    }
                    is ProfileListState.Error -> {
                        Box(
                            modifier = Modifier.fillMaxSize().composed { navigationBarsPadding() },
                            contentAlignment = Alignment.Center
                        ) {
                            // The retry action of the error state goes straight to onRefresh; the
                            // screen does not clear the error itself.
                            ErrorState(onUpdateClick = onRefresh)
                        }
                    }
                    is ProfileListState.Data2 -> {
                        val profiles = profileListState.data
                        // With zero profiles only EmptyState is shown, so the add button appears
                        // only when at least one profile exists.
                        if (profiles.isEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxSize().composed { navigationBarsPadding() },
                                contentAlignment = Alignment.Center
                            ) {
                                EmptyState()
                            }
                        } else {
                            // Only the bottom navigation bar inset is applied, as content padding,
                            // so the last item can scroll clear of the bar while the list itself
                            // still fills the screen.
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = rememberInsetsPaddingValues(
                                    insets = LocalWindowInsets.current.navigationBars,
                                    applyStart = false,
                                    applyTop = false,
                                    applyEnd = false
                                )
                            ) {
                                // Each profile gets an 8dp top gap and an 8dp rounded shape, so
                                // consecutive rows are separated by 8dp.
                                items(profiles) { profile ->
                                    ProfileRow(
                                        modifier = Modifier.padding(top = 8.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        profile = profile,
                                        onClick = onProfileClick
                                    )
                                }
                                // The add button is the last list item, so it scrolls with the
                                // profiles rather than staying pinned.
                                item {
                                    AddProfileButton(onClick = onProfileAddClick)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    })
}

@Composable
fun AddProfileButton(modifier: Modifier = Modifier, onClick: () -> Unit): Unit {
    // Modifier order matters here: the outer padding comes before clip and background, so the
    // margin stays transparent. Clicks are attached after clipping, so the whole rounded colored
    // area is tappable, and the inner padding only offsets the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalChatColors.current.surface)
            .clickableWithoutRipple(onClick)
            .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlusIcon()
        // weight(1f) gives the text all the width left over after the icon and the 16dp spacing,
        // and long labels are cut to one ellipsized line.
        Text(
            text = stringResource(R.string.profile_list_add),
            modifier = Modifier.weight(1f),
            color = LocalChatColors.current.text,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * The click callback receives the profile bound to this row, so the caller does not need to track
 * indices.
 */
@Composable
fun ProfileRow(modifier: Modifier, shape: Shape, profile: Profile, onClick: (Profile) -> Unit): Unit {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(shape)
            .background(LocalChatColors.current.surface)
            .clickableWithoutRipple { onClick(profile) }
            .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Avatar shows the photo or, as a fallback, the initials of the known name parts
        InitialsAvatar(
            size = 36.dp,
            imageUrl = profile.avatarUrl,
            initials = listOfNotNull(profile.lastName, profile.firstName).joinToString("") { it.take(1) }
        )
        // Only firstName is shown, and null shows as empty text. The initials put lastName first,
        // for example lastName "Doe" and firstName "Jan" give "DJ", and a null firstName gives
        // just "D".
        Text(
            text = profile.firstName ?: "",
            modifier = Modifier.weight(1f),
            color = LocalChatColors.current.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The trailing chevron stays at the end because the weighted text before it takes up the
        // remaining width.
        ChevronRightIcon()
    }
}
