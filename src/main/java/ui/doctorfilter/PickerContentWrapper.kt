/*
 * Composable that forwards its arguments, in order and unchanged, to SpecializationDropdown.
 */
package ui.doctorfilter

import androidx.compose.runtime.Composable

@Composable
fun PickerContentWrapper(selected:Int, items: List<String>, onSelected: (Int) -> Unit, stringId:Int){
    SpecializationDropdown(selected, items, onSelected, stringId)
}
