/*
 * A filter sheet for a doctor list, built in Compose: a full-name text field, a tap-to-open list
 * picker and a two-way adult/children toggle. DoctorFilterSheet wraps DoctorFilterContent in the
 * theme and window-insets providers and passes every argument through under new names. The
 * composables here keep no filter values of their own. Each current value comes in as a parameter,
 * and each user change goes back out through a callback, so the caller must recompose with new
 * values for anything on screen to change. The only local state is the dropdown's open flag.
 */
package ui.doctorfilter

import com.google.accompanist.insets.ProvideWindowInsets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model4.Specialization
import app.theme.ChatTheme
import app.ui.ChatViewState
import app.ui.clickableWithRipple
import app.ui.clickableWithoutRipple
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import ui.theme.ThemedContainer

/**
 * Forwards each parameter to DoctorFilterContent under a different name: fio becomes label,
 * ageGroup becomes selection, onAdultOrChildrenClicked becomes onItemSelected and viewState
 * becomes screenState. Keep these pairs matched when adding a parameter.
 */
@Composable
fun DoctorFilterSheet(
    specializations: List<Specialization>,
    clinics: List<CommercialClinicResponse>,
    fio: String,
    onApplyClick: () -> Unit,
    onSpecializationSelected: (Specialization) -> Unit,
    onAdultOrChildrenClicked: (PatientAgeGroup) -> Unit,
    ageGroup: PatientAgeGroup,
    onClinicSelected: (CommercialClinicResponse) -> Unit,
    onFioChange: (String) -> Unit,
    selectedClinic: CommercialClinicResponse?,
    selectedSpecialization: Specialization?,
    viewState: ChatViewState
) {
    // ThemedContainer is the outermost wrapper, so its theme is already in place for everything
    // composed inside it, the insets provider included.
    ThemedContainer {
        // Supplies window insets to the content, so the sheet can size itself around system bars
        // or the keyboard.
        ProvideWindowInsets {
            DoctorFilterContent(
                label = fio,
                onQueryChange = onFioChange,
                specialityList = specializations,
                selectedSpeciality = selectedSpecialization,
                clinicList = clinics,
                selectedClinic = selectedClinic,
                screenState = viewState,
                onItemSelected = onAdultOrChildrenClicked,
                selection = ageGroup,
                onConfirm = onApplyClick,
                onSpecialityChange = onSpecializationSelected,
                onClinicChange = onClinicSelected
            )
        }
    }
}

/**
 * Emits a label, a spacer and the field with no wrapping layout of its own, so they stack in
 * whatever Column the caller places them in.
 */
@Composable
fun FioField(fio: String, onValueChange: (String) -> Unit) {
    Text(
        text = stringResource(id = R.string.doctor_list_filter_full_name),
        color = ChatTheme.colors.textSecondary,
        fontWeight = FontWeight.Medium
    )

    Spacer(modifier = Modifier.height(8.dp))

    // Controlled field: typed text reaches the screen only after the caller passes the new value
    // back in as fio. If onValueChange never updates that value, typing shows nothing.
    OutlinedTextField(
        value = fio,
        onValueChange = onValueChange,
        textStyle = ChatTheme.typography.text16Reg.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
        placeholder = { Text(text = stringResource(id = R.string.doctor_list_filter_full_name)) },
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        singleLine = true,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = ChatTheme.colors.fieldBackground,
            errorBorderColor = ChatTheme.colors.fieldBackground,
            textColor = ChatTheme.colors.textPrimary,
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent
        )
    )
}

/**
 * With nothing chosen yet (selectedIndex -1, or an empty list) the field stays blank. The
 * open/closed flag is local and starts closed again whenever this leaves composition.
 */
@Composable
fun SpecializationDropdown(
    titleRes: Int,
    items: List<String>,
    onItemSelected: (Int) -> Unit,
    selectedIndex: Int
) { var expanded by remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = titleRes),
            color = ChatTheme.colors.textSecondary,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))

        // The first padding sits outside the clip and background, so it leaves a 4dp unfilled gap
        // below the box. The last padding sits inside the clickable, so the whole filled area
        // responds to taps.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier =
                Modifier
                    .padding(bottom = 4.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(ChatTheme.colors.fieldBackground)
                    .clickableWithRipple {
                        // Tapping the header toggles the list, so a second tap closes it without
                        // choosing anything.
                        expanded = !expanded
                    }
                    .padding(start = 16.dp, top = 10.dp, end = 12.dp, bottom = 10.dp)) {
            // getOrElse turns any out-of-range index into an empty label. For example, with three
            // items, selectedIndex -1 or 3 both show a blank field.
            Text(items.getOrElse(selectedIndex) { "" }, modifier = Modifier.weight(1f))
            // The same arrow drawable points one way at 90° when closed and the opposite way at
            // 270° when open.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_forward),
                modifier = Modifier.rotate((if (expanded) 270 else 90).toFloat()),
                contentDescription = null,
                tint = ChatTheme.colors.icon
            )
        }

        // The options render inline below the header rather than in a popup, so opening the list
        // pushes any following content down.
        AnimatedVisibility(visible = expanded) {
            Column {
                // The callback gets the item's position in items, not its text, so the caller must
                // map that index back to its own list. The highlighted entry changes only when the
                // caller passes the new selectedIndex.
                items.forEachIndexed { index, item ->
                    DropdownMenuItem(
                        onClick = {
                            onItemSelected(index)
                            expanded = false
                        }
                    ) {
                        Text(text = item)
                    }
                }
            }
        }
    }
}

/**
 * Tapping a pill that is already selected still calls onAgeSelected with the same group, so the
 * callback must tolerate repeats.
 */
@Composable
fun AgeCategorySelector(
    onAgeSelected: (PatientAgeGroup) -> Unit,
    selected: PatientAgeGroup
) {

    Column(Modifier.fillMaxWidth()) {
        Text(
            text = stringResource(id = R.string.doctor_list_filter_specialization),
            color = ChatTheme.colors.textSecondary,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Each pill animates its own background over 500 ms. On a switch, one fades to primary
            // while the other fades back to surface at the same time.
            val adultBackground by animateColorAsState(
                targetValue = if (selected == PatientAgeGroup.ADULT) ChatTheme.colors.primary else ChatTheme.colors.surface,
                animationSpec = tween(500),
                label = ""
            )
            val childrenBackground by animateColorAsState(
                targetValue = if (selected == PatientAgeGroup.CHILDREN) ChatTheme.colors.primary else ChatTheme.colors.surface,
                animationSpec = tween(500),
                label = ""
            )

            // The clickable comes first in the chain, so the whole pill, including its padding, is
            // the tap target. Background and border use the same 16dp rounded shape so their edges
            // line up.
            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier
                        .clickableWithoutRipple { onAgeSelected(PatientAgeGroup.ADULT) }
                        .background(adultBackground, RoundedCornerShape(16.dp))
                        .border(1.5.dp, ChatTheme.colors.primary, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp))
            ) {
                // The text colour is picked directly, not animated, so it flips at once while the
                // background is still fading.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    text = stringResource(id = R.string.doctor_list_filter_adult),
                    color = if (selected == PatientAgeGroup.ADULT) ChatTheme.colors.textOnPrimary else ChatTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Keeps an 8dp gap between the two pills.
            Spacer(modifier = Modifier.width(8.dp))

            Box(
                contentAlignment = Alignment.Center,
                modifier =
                    Modifier
                        .clickableWithoutRipple { onAgeSelected(PatientAgeGroup.CHILDREN) }
                        .background(childrenBackground, RoundedCornerShape(16.dp))
                        .border(1.5.dp, ChatTheme.colors.primary, RoundedCornerShape(16.dp))
            ) {
                // Mirrors the adult label: text on the primary colour when CHILDREN is selected,
                // primary text otherwise.
                Text(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    text = stringResource(id = R.string.doctor_list_filter_children),
                    color = if (selected == PatientAgeGroup.CHILDREN) ChatTheme.colors.textOnPrimary else ChatTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
