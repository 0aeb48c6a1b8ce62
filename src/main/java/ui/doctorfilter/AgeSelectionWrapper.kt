/*
 * Composable that passes the selection callback and current age group straight to
 * AgeCategorySelector.
 */
package ui.doctorfilter

import androidx.compose.runtime.Composable

@Composable
fun AgeSelectionWrapper(onSelected: (PatientAgeGroup) -> Unit, selected: PatientAgeGroup){
     AgeCategorySelector(
        onAgeSelected = onSelected,
        selected = selected,
    )
}
