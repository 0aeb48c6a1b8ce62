/*
 * A stateless Compose form: every value comes in as a parameter and every edit goes out through a
 * callback, so the caller owns the filter state. The dropdowns work by index, mapping a picked
 * position back to the matching list element.
 */
package ui.doctorfilter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model4.Specialization
import app.theme.ChatTheme
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import ru.lordavel.lanrovex.ui.theme.component.PrimaryButton

/**
 * The doctor filter's fields: the doctor's name, the specialization, the clinic (once the clinics
 * are loaded) and the patient's age group, then the button that applies them.
 */
@Composable
fun DoctorFilterContent(
    label: String,
    onQueryChange: (String) -> Unit,
    specialityList: List<Specialization>,
    selectedSpeciality: Specialization?,
    clinicList: List<CommercialClinicResponse>,
    selectedClinic: CommercialClinicResponse?,
    screenState: ChatViewState,
    onItemSelected: (PatientAgeGroup) -> Unit,
    selection: PatientAgeGroup,
    onConfirm: () -> Unit,
    onSpecialityChange: (Specialization) -> Unit,
    onClinicChange: (CommercialClinicResponse) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(ChatTheme.colors.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // FioField shows label and reports each edit through onQueryChange.
        FioField(label, onQueryChange)
        // Titles are listed in the same order as specialityList, so a picked index maps back to
        // the same item; indexOf gives -1 when nothing, or an item not in the list, is selected.
        SpecializationDropdown(
            R.string.doctor_list_filter_specialization,
            specialityList.map { it.title.orEmpty() },
            { index -> onSpecialityChange(specialityList[index]) },
            specialityList.indexOf(selectedSpeciality),
        )
        // While clinics load, a spinner takes the dropdown's place; an empty loaded list still
        // shows the dropdown.
        if (screenState == ChatViewState.Loading) {
            CircularProgressIndicator(color = ChatTheme.colors.primary)
        } else {
            // Null clinic names become empty entries so positions stay aligned with clinicList.
            SpecializationDropdown(
                R.string.doctor_detail_clinic,
                clinicList.map { it.name.orEmpty() },
                { index -> onClinicChange(clinicList[index]) },
                clinicList.indexOf(selectedClinic),
            )
        }
        // AgeCategorySelector shows selection and reports picks through onItemSelected.
        AgeCategorySelector(onItemSelected, selection)
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.create_consultation_detail_promo_code_input_apply),
            onClick = onConfirm,
        )
    }
}
