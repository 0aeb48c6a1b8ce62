/*
 * Composable with no parameters that only renders PersonalHelperInfo.
 */
package doctorlist

import androidx.compose.runtime.Composable

@Composable
fun SimpleContent() {
    PersonalHelperInfo()
}
