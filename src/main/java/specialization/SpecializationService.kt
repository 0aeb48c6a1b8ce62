/*
 * One shared Unit event stream that neighbouring screens collect.
 */
package specialization

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Service of the main flow (MainFlowKey registers it): a booked appointment is told to the
 * doctor and specialization screens below the sheet.
 */
class SpecializationService {
    /**
     * One buffer slot lets tryEmit succeed while a collector is busy.
     */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/** The name MainFlowKey registers the service under. */
typealias SpecializationScreenKey = SpecializationService
