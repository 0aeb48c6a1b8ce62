/*
 * An ECG outcome is either idle or a failure that carries a title and a subtitle.
 */
package app.ecg.result

sealed interface EcgResult {

    data class Failure(val title: String, val subtitle: String) : EcgResult

    object Idle : EcgResult
}
