/*
 * Renders a clinic's detail screen from a `Clinic` model. `ClinicDetailContent` unwraps the
 * nullable clinic inside the themed containers and hands it to `ClinicDetailLayout`. That layout
 * stacks the name, address, contacts, licenses and medical help profiles in a scrolling column,
 * with a "go back" button pinned over its bottom edge. The button's measured height is fed back
 * through state as the column's bottom padding, so the last section can scroll clear of the
 * button. Each section renders nothing, not even its title, when its data is null or empty.
 * Tapping a contact row starts a dialer, mail or browser intent and logs
 * `ActivityNotFoundException` when no app can handle it.
 */
package app.call.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.log.Logger2
import app.model4.Clinic
import app.model4.Specialization
import app.theme.LocalChatColors
import app.ui.ChatViewState
import app.ui.clickableWithoutRipple
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.StyledButton
import ui.theme.ThemedContainer
import ui.theme.ThemedContent

@Composable
fun ClinicHeader(
    modifier: Modifier = Modifier,
    clinic: Clinic
) {
    // A null address skips the whole block, so neither the title nor the text appears.
    clinic.address?.let { address ->
        Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            SectionTitle(title = stringResource(R.string.clinic_detail_address))
            Text(
                text = address,
                modifier = Modifier.padding(top = 8.dp),
                color = LocalChatColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun ClinicLogoAndName(
    modifier: Modifier = Modifier,
    clinic: Clinic
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_clinic),
            contentDescription = null,
            modifier = Modifier
                .clip(CircleShape)
                .background(LocalChatColors.current.iconBackground)
                .padding(18.dp)
        )
        // A null name shows as an empty string; long names wrap to at most three lines before
        // being ellipsized, and the weight lets the text take the width left after the icon.
        Text(
            text = clinic.name ?: "",
            modifier = Modifier.weight(1f).padding(start = 8.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3
        )
    }
}

/**
 * Renders one contact line and passes its own displayed text back to `onClick`; the callbacks in
 * `ContactSection` ignore that argument and read the field from the clinic again.
 */
@Composable
fun ContactRow(text: String, onClick: (String) -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithoutRipple { onClick(text) }
            .padding(horizontal = 16.dp, vertical = 4.dp),
        color = LocalChatColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Start,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun ContactSection(
    modifier: Modifier = Modifier,
    clinic: Clinic
) {
    val context = LocalContext.current
    val phone = clinic.phone
    val website = clinic.website
    val email = clinic.email

    // The section and its title appear when at least one of the three fields is non-null; an empty
    // string still counts as present.
    if (phone != null || email != null || website != null) {
        Column(modifier = modifier.fillMaxWidth()) {
            SectionTitle(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 4.dp),
                title = stringResource(R.string.clinic_detail_contact_info)
            )
            // Reads `clinic.phone` directly, while email and website use the locals above; both
            // give the same value within one composition.
            clinic.phone?.let {
                ContactRow(text = it, onClick = {
                    clinic.phone?.let { phoneNumber ->
                        try {
                            // `ACTION_DIAL` only opens the dialer with the number filled in and
                            // does not place the call.
                            val intent = Intent(Intent.ACTION_DIAL).apply {
                                data = Uri.parse("tel:$phoneNumber")
                            }
                            // `startActivity` throws `ActivityNotFoundException` when no installed
                            // app handles the intent; it is caught and logged, so the tap simply
                            // does nothing visible.
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger2.error(e)
                        }
                    }
                })
            }
            email?.let {
                ContactRow(text = it, onClick = {
                    clinic.email?.let { emailAddress ->
                        try {
                            // A bare `mailto:` data URI with `ACTION_SENDTO` limits the chooser to
                            // email apps, while the recipient travels separately in `EXTRA_EMAIL`
                            // as a one-element array.
                            val intent = Intent(Intent.ACTION_SENDTO).apply {
                                data = Uri.parse("mailto:")
                                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
                            }
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Logger2.error(e)
                        }
                    }
                })
            }
            website?.let {
                ContactRow(text = it, onClick = {
                    clinic.website?.let { websiteUrl ->
                        val finalUrl = if (!websiteUrl.startsWith("https://") && !websiteUrl.startsWith("http://")) "https://$websiteUrl" else websiteUrl
                        try {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
                        } catch (e: ActivityNotFoundException) {
                            Logger2.error(e)
                        }
                    }
                })
            }
        }
    }
}

@Composable
fun LicensesSection(
    modifier: Modifier = Modifier,
    clinic: Clinic
) {
    // With no licenses, nothing is emitted, including the section title.
    if (!clinic.licenses.isEmpty()) {
        Column(modifier = modifier) {
            SectionTitle(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.clinic_detail_licenses)
            )
            // `SizeMode.Expand` makes the row take the full width, and each card wraps to a new
            // line when the next one no longer fits after the 8dp spacing.
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 8.dp),
                mainAxisSize = SizeMode.Expand,
                mainAxisAlignment = MainAxisAlignment.Start,
                mainAxisSpacing = 8.dp,
                crossAxisSpacing = 8.dp
            ) {
                val density = LocalDensity.current
                val configuration = LocalConfiguration.current
                // Two items per line
                val singleItemWidth = remember {
                    // The result is a dp count passed on as a Float. For example, a 360dp-wide
                    // screen at density 2.0 gives 360 * 0.5 − 2.0 * 7.5 = 180 − 15 = 165.
                    configuration.screenWidthDp * 0.5f - density.density * 7.5f
                }
                clinic.licenses.forEach { license ->
                    LicenseItem(license = license, padding = singleItemWidth)
                }
            }
        }
    }
}

@Composable
fun MedHelpSection(
    modifier: Modifier = Modifier,
    clinic: Clinic
) {
    // Follows the same layout and width rule as `LicensesSection`, applied to the medical help
    // profiles; an empty list renders nothing.
    if (!clinic.medHelpProfiles.isEmpty()) {
        Column(modifier = modifier) {
            SectionTitle(
                modifier = Modifier.padding(horizontal = 16.dp),
                title = stringResource(R.string.clinic_detail_med_help_profiles)
            )
            FlowRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(top = 8.dp),
                mainAxisSize = SizeMode.Expand,
                mainAxisAlignment = MainAxisAlignment.Start,
                mainAxisSpacing = 8.dp,
                crossAxisSpacing = 8.dp
            ) {
                val density = LocalDensity.current
                val configuration = LocalConfiguration.current
                // Two items per line
                val singleItemWidth = remember {
                    configuration.screenWidthDp * 0.5f - density.density * 7.5f
                }
                clinic.medHelpProfiles.forEach { profile ->
                    MedHelpProfileItem(padding = singleItemWidth, specialization = profile)
                }
            }
        }
    }
}

/**
 * Shared heading for every section: a single line at full width, ellipsized when too long, with
 * the caller's modifier applied before the width.
 */
@Composable
fun SectionTitle(
    modifier: Modifier = Modifier,
    title: String,
) {
    Text(
        text = title,
        modifier = modifier.fillMaxWidth(),
        color = LocalChatColors.current.textPrimary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Start,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Of its parameters, only `clinic`, `onDocumentClick` and `onGoBackClick` are used here. A null
 * clinic renders only the themed containers, with no content.
 */
@Composable
fun ClinicDetailContent(
    enabled: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onDocumentClick: (Int, Clinic.Document) -> Unit,
    onGoBackClick: () -> Unit,
    clinic: Clinic?
) {
    ThemedContainer {
        ThemedContent {
            clinic?.let {
                ClinicDetailLayout(
                    clinic = it,
                    onDocumentClick = onDocumentClick,
                    onGoBackClick = onGoBackClick
                )
            }
        }
    }
}

/**
 * A `Box` layers the button over the column because the button is declared after it; the two are
 * linked only by the measured button size.
 */
@Composable
fun ClinicDetailLayout(
    clinic: Clinic,
    onDocumentClick: (Int, Clinic.Document) -> Unit,
    onGoBackClick: () -> Unit
) {
    // Height of the bottom button, so the content is not hidden behind it
    var bottomPaddingSize by remember { mutableStateOf(IntSize.Zero) }
    // Converts the button's pixel height to dp and adds 32dp for the 16dp padding above and below
    // it. For example, 110px at density 2.75 is 40dp, giving 72dp of bottom padding.
    val bottomPadding = with(LocalDensity.current) { bottomPaddingSize.height.toDp() } + 32.dp
    Box(modifier = Modifier.fillMaxSize()) {
        // The navigation bar inset comes before the bottom padding, so the measured button space
        // is added on top of the system bar area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .composed { navigationBarsPadding() }
                .padding(bottom = bottomPadding)
        ) {
            ClinicLogoAndName(
                modifier = Modifier.padding(top = 16.dp),
                clinic = clinic
            )

            ClinicHeader(
                modifier = Modifier.padding(top = 16.dp),
                clinic = clinic
            )

            ContactSection(
                modifier = Modifier.padding(top = 24.dp),
                clinic = clinic
            )

            LicensesSection(
                modifier = Modifier.padding(top = 16.dp),
                clinic = clinic
            )

            MedHelpSection(
                modifier = Modifier.padding(top = 16.dp),
                clinic = clinic
            )
        }

        // `onSizeChanged` sits after the outer 16dp padding and before `navigationBarsPadding`.
        // The reported size therefore includes the button and the navigation bar inset but not the
        // 16dp margin, which the 32dp in `bottomPadding` accounts for.
        StyledButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp)
                .onSizeChanged { bottomPaddingSize = it }
                .composed { navigationBarsPadding() },
            contentPadding = PaddingValues(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
            title = stringResource(id = R.string.clinic_detail_go_back),
            onClick = onGoBackClick
        )
    }
}

/**
 * `padding` is used as the card width in dp, not as padding. The card shows a fixed label line
 * over the license number, and a null number is shown as empty.
 */
@Composable
fun LicenseItem(
    license: Clinic.License,
    padding: Float,
) {
    // Reads the card color once and reuses it for the rounded 4dp background behind both lines.
    val color = LocalChatColors.current.cardBackground
    Column(
        modifier = Modifier
            .width(padding.dp)
            .background(color, RoundedCornerShape(4.dp))
    ) {
        Text(
            text = stringResource(id = R.string.clinic_detail_number),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 8.dp, bottom = 4.dp),
            color = LocalChatColors.current.textSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The number is clipped to one line with an ellipsis, so a long value never makes the card
        // taller than the label plus one line.
        Text(
            text = license.number ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, bottom = 8.dp),
            color = LocalChatColors.current.cardText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Like `LicenseItem`, it takes its width from `padding` in dp, but it shows only the
 * specialization name, which is empty when null and limited to one ellipsized line.
 */
@Composable
fun MedHelpProfileItem(
    specialization: Specialization,
    padding: Float,
) {
    val color = LocalChatColors.current.cardBackground
    Column(
        modifier = Modifier
            .width(padding.dp)
            .background(color, RoundedCornerShape(4.dp))
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
            text = specialization.name ?: "",
            color = LocalChatColors.current.cardText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
