package app.doctor.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model2.FeedbackItem
import app.model4.Doctor
import app.model4.Specialization
import app.theme.LocalAppColors
import app.ui.getQuantityTextFormatted
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.HtmlText

// Draws the about, categories and experience sections of a doctor's detail screen.

@Composable
fun drawAbout(modifier: Modifier = Modifier, doctor: Doctor) {
    val text = doctor.about
    // A null, empty or whitespace-only description shows the placeholder row instead of an empty
    // card.
    if (text.isNullOrBlank()) {
        KeyValueRow(
            modifier = modifier,
            title = stringResource(R.string.commercial_doctor_detail_about_empty_title),
            value = stringResource(R.string.commercial_doctor_detail_about_empty_subtitle)
        )
    } else {
        Column(modifier = modifier.padding(horizontal = 16.dp)) {
            Caption(modifier = Modifier, text = stringResource(R.string.commercial_doctor_detail_about))
            HtmlText(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(LocalAppColors.current.cardBackground)
                    .padding(16.dp),
                text = text,
                fontSize = 16.sp,
                lineHeight = 20.sp,
                color = LocalAppColors.current.textPrimary
            )
        }
    }
}

@Composable
fun drawCategories(
    modifier: Modifier = Modifier,
    doctor: Doctor,
    onItemClick: (FeedbackItem) -> Unit
) {
    // Keyed on the doctor, so the filter reruns only when a different doctor value arrives. Rows
    // keep the declaration order of FeedbackItem.
    val availableItems = remember(doctor) {
        FeedbackItem.values().filter { item ->
            when (item) {
                FeedbackItem.UNIVERSITY_EDUCATION_MEDICAL -> doctor.universityEducations.isNotEmpty()
                FeedbackItem.ADDITIONAL_EDUCATION_MEDICAL -> doctor.additionalEducations.isNotEmpty()
                FeedbackItem.ACCREDITATION -> doctor.accreditations.isNotEmpty()
                FeedbackItem.AWARD -> doctor.categories.isNotEmpty()
                FeedbackItem.SCIENCE_DEGREE -> doctor.scienceDegree != null
                FeedbackItem.QUALIFICATION_CATEGORY -> doctor.rank != null
            }
        }
    }
    // With nothing to list, the whole section, caption included, is left out.
    if (availableItems.isEmpty()) return
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        Caption(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = "\u0414\u0438\u043f\u043b\u043e\u043c\u044b \u0438 \u0441\u0435\u0440\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u044b"
        )
        Column(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(LocalAppColors.current.cardBackground)
        ) {
            availableItems.forEachIndexed { index, item ->
                if (index > 0) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(LocalAppColors.current.divider)
                    )
                }

                clickableItemRow(modifier = Modifier, item = item, onClick = onItemClick)
            }
        }
    }
}


@Composable
fun drawExperience(modifier: Modifier = Modifier, specialization: Specialization) {
    val exp = specialization.experienceInYears ?: 0

    // The plural quantity is capped at 20 and shown as "20+": 25 years gives quantity 20 with
    // "20+", 3 years gives quantity 3 with "3". Zero, negative or missing experience uses the
    // fixed string.
    val text = if (exp >= 1) {
        getQuantityTextFormatted(
            R.plurals.commercial_doctor_detail_about_experience,
            if (exp > 20) 20 else exp,
            arrayOf(if (exp > 20) "20+" else exp.toString())
        )
    } else
        stringResource(R.string.commercial_doctor_detail_about_experience)
    // A missing title renders as empty text rather than failing.
    val ss = specialization.title ?: ""
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The title has weight 1, so it takes the width the experience text leaves and wraps
            // or ellipsizes first.
            Text(
                text = ss,
                modifier = Modifier.weight(1f),
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = text,
                modifier = Modifier,
                color = LocalAppColors.current.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
        val shape = RoundedCornerShape(8.dp)
        // Experience bar: fills the track at 20 years, shows a sliver for no experience.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(shape)
                .background(LocalAppColors.current.progressTrack)
        ) {
            // The fraction is filled / 20, so 5 years fills 0.25 of the track. Zero or less uses
            // 0.5, giving 0.025, so the bar stays visible.
            val filled = if (exp > 0) exp.toFloat() else 0.5f
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(filled / 20)
                    .clip(shape)
                    .background(LocalAppColors.current.progressIndicator)
            )
        }
    }
}
