package app.state

import app.model4.LanvotoData
import kotlin.jvm.internal.Ref
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

internal class ParseCharacteristicJob(
    private val id: Ref.ObjectRef<String?>,
    private val pulse: Ref.ObjectRef<String?>,
    private val value: Ref.ObjectRef<String?>,
    private val service: LanvotoService
) {
    suspend fun run() {
        // Reads the refs only now, so values set after construction are included. A null one
        // becomes an empty string.
        val data = LanvotoData(id.element.orEmpty(), pulse.element.orEmpty(), value.element.orEmpty())
        service.lanvotoData.emit(data)
    }
}
