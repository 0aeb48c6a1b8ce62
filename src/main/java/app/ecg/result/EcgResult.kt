package app.ecg.result

/**
 * Idle means there is no failure to show.
 */
sealed interface EcgResult {

    data class EcgFailure(val title: String, val subtitle: String) : EcgResult

    object Idle : EcgResult
}
