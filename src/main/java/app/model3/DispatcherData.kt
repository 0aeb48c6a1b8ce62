/*
 * Holds a response's id, status, message, type and result, each nullable.
 */
package app.model3

import result.ResultValue

data class DispatcherData(
    val id: String?,
    val status: ResponseStatus?,
    val message: String?,
    val type: Int?,
    val result: ResultValue?
)
