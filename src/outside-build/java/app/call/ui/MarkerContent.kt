/*
 * Binds a clinic license and width into a two-argument function that draws LicenseItem. It ignores
 * the second argument and sets the lowest changed flag.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model4.Clinic

class MarkerContent(
    private val item: Clinic.ClinicLicense,
    private val width: Float,
    private val changed: Int
) : Function2<Composer?, Int, Unit> {

    override fun invoke(composer: Composer?, force: Int) {
        LicenseItem(item, width, composer, updateChangedFlags(changed or 1))
    }
}
