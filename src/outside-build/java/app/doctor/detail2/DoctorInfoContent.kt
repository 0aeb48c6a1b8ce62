package app.doctor.detail2

import h0.h_2
import app.model2.FeedbackItem
import app.model4.Doctor
import t0.f_2
import app.ble.MiscHelpers

/**
 * Restart lambda for doctorDetailPanel. The first flag word gets bit 1 and the conversion, and the
 * second is passed raw.
 */
class DoctorInfoContent(
    private val modifier: f_2,
    private val doctor: Doctor,
    private val onBookClick: () -> Unit,
    private val onDoctorSelect: (FeedbackItem) -> Unit,
    private val updateChanged: Int,
    private val updateChanged1: Int,
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        doctorDetailPanel(
            modifier,
            doctor,
            onBookClick,
            onDoctorSelect,
            composer,
            MiscHelpers.updateChangedFlags(updateChanged or 1),
            updateChanged1
        )
    }
}
