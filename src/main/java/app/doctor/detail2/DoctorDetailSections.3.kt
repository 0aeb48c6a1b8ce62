package app.doctor.detail2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.doctor.detail.DoctorDetailContent
import app.model4.Doctor
import extensions.clickableWithoutRipple
import palette.LocalAppColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

// Composables that draw the experience, workplaces and action bar parts of a doctor's detail screen.
// Members used here and declared elsewhere in the object:
//   fun drawExperience(modifier: Modifier, specialization: Specialization)
//   fun Caption(modifier: Modifier, text: String)
//   fun showCaptionedText(modifier: Modifier, size: Float, text: String, caption: String)
object DoctorDetailSections {
    /**
     * Lists experience per specialization inside one rounded card under a caption.
     */
    @Composable
    fun ExperienceSection(
        modifier: Modifier = Modifier,
        doctor: Doctor,
    ) {
        val contextDoctor = doctor
        // With no specializations, nothing is drawn, not even the caption.
        if (contextDoctor.specializationList.isEmpty()) {
            return
        }

        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Caption(
                text = "Стаж в годах за последние 20 лет",
                modifier = Modifier,
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // One entry per specialization, 16dp apart.
                contextDoctor.specializationList.forEach { specialization ->
                    drawExperience(specialization = specialization, modifier = Modifier)
                }
            }
        }
    }

    @Composable
    fun WorkplacesSection(
        modifier: Modifier = Modifier,
        doctor: Doctor,
        onAllWorkplaces: () -> Unit,
    ) {
        val contextDoctor = doctor
        // With no jobs, the whole section, caption included, is skipped.
        if (contextDoctor.jobs.isEmpty()) {
            return
        }

        Column(modifier = modifier) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Caption(
                    text = "Места работы",
                    modifier = Modifier.weight(1f),
                )

                // The "All" button appears under the same condition as the cap below, so it shows
                // only when some workplaces are left out.
                if (contextDoctor.jobs.size > 2) {
                    Button(
                        text = "Все",
                        onClick = onAllWorkplaces,
                        style = ButtonStyle.GHOST,
                        size = ButtonSize.S,
                        shape = ButtonShape.DEFAULT,
                    )
                } else {
                    Spacer(modifier = Modifier.size(16.dp))
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground),
            ) {
                // At most two workplaces are shown here; the rest are reached through the "all" button
                var i = 0
                // Caps the rows at two and never exceeds the list size: 5 jobs give 2 rows, 1 job
                // gives 1, so jobs[i] below stays in range.
                val recordLimit = if (contextDoctor.jobs.size > 2) 2 else contextDoctor.jobs.size
                while (i < recordLimit) {
                    // The divider goes between rows, never before the first, so two rows get
                    // exactly one divider.
                    if (i > 0) {
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(LocalAppColors.current.divider),
                        )
                    }

                    DoctorDetailContent.JobDetailsContent(
                        modifier = Modifier,
                        xWorkPlace = contextDoctor.jobs[i],
                    )

                    i++
                }
            }
        }
    }

    /**
     * Top bar with back, share and favorite icons over a centered doctor title and subtitle.
     */
    @Composable
    fun ActionBar(
        modifier: Modifier = Modifier,
        isFavorite: Boolean,
        onBack: () -> Unit,
        onShare: () -> Unit,
        onFavoriteToggle: (Boolean) -> Unit,
        doctor: Doctor,
    ) {
        // The caller's modifier goes to the icon row, not to this Box, so it does not move the
        // centered title.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = modifier.padding(top = 8.dp, end = 8.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_chevron_left_m),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple(onBack).padding(8.dp),
                )

                // The weighted spacer pushes share and favorite to the end, leaving back alone at
                // the start.
                Spacer(modifier = Modifier.weight(1f))

                Image(
                    painter = painterResource(R.drawable.ic_share_m),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple(onShare).padding(8.dp),
                )

                val favoriteIcon =
                    if (isFavorite) {
                        R.drawable.ic_favorite_selected_m
                    } else {
                        R.drawable.ic_favorite_m
                    }
                Image(
                    painter = painterResource(favoriteIcon),
                    contentDescription = null,
                    modifier = Modifier.clip(CircleShape).clickableWithoutRipple { onFavoriteToggle(!isFavorite) }.padding(8.dp),
                )
            }

            // Drawn after the Row, so it sits above the icons in the Box; the 80dp side insets
            // keep it off both edges where the icons are.
            showCaptionedText(
                modifier = Modifier.align(Alignment.TopCenter).padding(start = 80.dp, top = 24.dp, end = 80.dp),
                size = 96f,
                text = doctor.title,
                caption = doctor.subtitle,
            )
        }
    }
}
