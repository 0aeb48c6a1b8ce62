/*
 * Holds a package name together with an optional label and signature string.
 */
package app.model

class AppPackage(
    val packageName: String,
    val label: String?,
    val signature: String?,

    )
