/*
 * Shared callback that does nothing, for actions needing no response.
 */
package app.chat2

internal val noOpAction: () -> Unit = {}
