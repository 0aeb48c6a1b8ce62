/*
 * Stores the chosen index before showing the delete dialog, so the later delete finds it set.
 */
package app.lanvoto

internal class ShowDeleteDialogRef(@JvmField val receiver: Lanvoto3MeasurementViewModel) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        receiver.selectedIndex = p1
        receiver.lanvotoDataSource.screenState.value = LanvotoDialogState.DeleteMeasurement
    }
}
