package app.doctor.detail2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.doctor.model.DoctorDetails
import app.doctor.model.FeedbackOrder
import app.documents.DocumentType
import app.ui.colors.LocalAppColors
import app.ui.common.ViewState
import app.ui.common.dpToSp
import app.ui.image.NetworkImage
import app.ui.layout.SectionContainer
import ui.theme.ThemedContainer
import java.util.Date
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

@Suppress("LocalVariableName")
object DoctorDetailSections {
    // Round badge with centered text; the optional image is drawn on top of it.
    @Composable
    fun showAvatar(
        modifier: Modifier = Modifier,
        size: Dp,
        imageUrl: String? = null,
        text: String,
    ) {
        // Clip comes before background so the fill is painted as a circle. Size is applied after
        // the caller's modifier, so a size already set there takes precedence for layout, while
        // the font below still scales from `size`.
        Box(
            modifier =
            modifier
                .clip(CircleShape)
                .background(LocalAppColors.current.secondaryBackground)
                .size(size),
        ) {
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                color = LocalAppColors.current.accentText,
                fontSize = dpToSp(size * 0.25f),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
            // Later children of a Box draw on top, so the image covers the initials wherever it
            // paints and leaves them visible elsewhere.
            NetworkImage(imageUrl)
        }
    }

    /**
     * Centered title over a smaller subtitle. Each is cut to one line with an ellipsis, so long
     * names never push the layout taller.
     */
    @Composable
    fun showTwoLineLabel(
        modifier: Modifier = Modifier,
        title: String,
        subtitle: String,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.primaryText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = subtitle,
                modifier = Modifier.fillMaxWidth(),
                color = LocalAppColors.current.secondaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * Stateless entry point: every piece of state and every callback is passed through unchanged,
     * so the caller owns all updates.
     */
    @Composable
    fun showDoctorScreen(
        viewState: ViewState,
        onRefresh: () -> Unit,
        onBackClick: () -> Unit,
        doctor: DoctorDetails?,
        onShareClick: () -> Unit,
        onFavoriteClick: (Boolean) -> Unit,
        isFavorite: Boolean,
        onShowAllClick: () -> Unit,
        onDocumentTypeClick: (DocumentType) -> Unit,
        onFeedbackTabSelected: () -> Unit,
        feedbackViewState: ViewState,
        feedbackSearchText: String,
        onFeedbackSearchTextChange: (String) -> Unit,
        feedbackList: List<DoctorFeedbackResponse>,
        feedbackOrder: FeedbackOrder,
        onFeedbackOrderValueChange: (FeedbackOrder?) -> Unit,
        onMakeAppointmentClick: (Date) -> Unit,
        onDateSelected: (Date) -> Unit,
        onTimeSelected: (Date) -> Unit,
    ) {
        ThemedContainer {
            SectionContainer { _ ->
                DoctorDetailContent(
                    viewState = viewState,
                    onRefresh = onRefresh,
                    onBackClick = onBackClick,
                    doctor = doctor,
                    onShareClick = onShareClick,
                    onFavoriteClick = onFavoriteClick,
                    isFavorite = isFavorite,
                    onShowAllClick = onShowAllClick,
                    onDocumentTypeClick = onDocumentTypeClick,
                    onFeedbackTabSelected = onFeedbackTabSelected,
                    feedbackViewState = feedbackViewState,
                    feedbackSearchText = feedbackSearchText,
                    onFeedbackSearchTextChange = onFeedbackSearchTextChange,
                    feedbackList = feedbackList,
                    feedbackOrder = feedbackOrder,
                    onFeedbackOrderValueChange = onFeedbackOrderValueChange,
                    onMakeAppointmentClick = onMakeAppointmentClick,
                    onDateSelected = onDateSelected,
                    onTimeSelected = onTimeSelected,
                )
            }
        }
    }

    /**
     * Compact chip with a tinted icon and a single-line label on a rounded background.
     */
    @Composable
    fun showIconWithLabel(
        modifier: Modifier = Modifier,
        text: String,
        icon: Painter,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
            modifier =
            modifier
                .clip(RoundedCornerShape(4.dp))
                .background(LocalAppColors.current.secondaryBackground)
                .padding(
                    horizontal = 4.dp,
                    vertical = 4.dp,
                ),
        ) {
            // A null description leaves the icon out of accessibility, so the label text carries
            // the meaning.
            Image(
                painter = icon,
                contentDescription = null,
                colorFilter = ColorFilter.tint(LocalAppColors.current.iconTint),
            )
            Text(
                text,
                modifier = Modifier,
                color = LocalAppColors.current.labelText,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
