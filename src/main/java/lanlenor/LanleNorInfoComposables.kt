/*
 * These composables build the duty-appointment screen. LanleNorInfoScreen wraps ScaffoldContent in
 * the app theme and passes the callbacks, view state, enabled flag and specialization list
 * straight through. SpecializationList draws the items in a full-size lazy column, with bottom
 * padding taken from the navigation-bar inset. InfoTexts is a separate card that shows a title and
 * a description from string resources.
 */
package lanlenor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.Specialization
import ui.theme.ThemedContainer as AppTheme
import app.theme.LocalAppColors
import app.ui.ChatViewState
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.SpecializationList as specializationItems

/**
 * The screen holds no state of its own, so what it shows follows only the arguments the caller
 * passes on each recomposition.
 */
@Composable
fun LanleNorInfoScreen(
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onSpecializationItemClick: (Specialization) -> Unit,
    list: List<Specialization>,
    viewState: ChatViewState,
    isEnabled: Boolean
) {
    AppTheme {
        // The list parameter is passed on under the name specializations.
        ScaffoldContent(
            isEnabled = isEnabled,
            onBackClick = onBackClick,
            onCloseClick = onCloseClick,
            viewState = viewState,
            onSpecializationItemClick = onSpecializationItemClick,
            specializations = list
        )
    }
}

@Composable
fun InfoTexts() {
    val stringResource1 = stringResource(id = R.string.duty_appointment_info_title)
    val stringResource2 = stringResource(id = R.string.duty_appointment_info_description)

    // Modifier order matters here: the first padding comes before clip and background, so the 16dp
    // side and top margins and the 48dp bottom gap stay outside the rounded card. The last padding
    // comes after background, so it insets the texts 16dp from the card's top and bottom edges
    // inside the card color.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(LocalAppColors.current.cardBackground)
            .padding(top = 16.dp, bottom = 16.dp)
    ) {
        // The title has an 8dp bottom gap before the description and uses Normal weight, while the
        // description below uses Light weight. Both texts keep 16dp side padding inside the card.
        Text(
            text = stringResource1,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
            color = LocalAppColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp
        )

        Text(
            text = stringResource2,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            color = LocalAppColors.current.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Start,
            lineHeight = 20.sp
        )
    }
}

@Composable
fun SpecializationList(
    specializations: List<Specialization>,
    onSpecializationItemClick: (Specialization) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        // Keeps the last items above the navigation bar
        contentPadding = rememberInsetsPaddingValues(
            insets = LocalWindowInsets.current.navigationBars,
            applyStart = false,
            applyTop = false,
            applyEnd = false,
            applyBottom = true
        )
    ) {
        // This calls the imported component through its alias, because this file declares its own
        // function named SpecializationList.
        specializationItems(specializations, onSpecializationItemClick)
    }
}
