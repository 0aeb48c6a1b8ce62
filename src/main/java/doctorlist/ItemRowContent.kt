/*
 * Composable that draws one doctor row by passing padding, doctor and both click callbacks
 * straight to DoctorCard.
 */
package doctorlist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.model4.Doctor

@Composable
fun ItemRowContent(
    itemState: PaddingValues,
    item: Doctor,
    onItemClick: (Doctor) -> Unit,
    onItemLongClick: (Doctor) -> Unit
) {
    DoctorCard(
        itemState,
        item,
        onItemClick,
        onItemLongClick
    )
}
