/*
 * Immutable consent row; toggling finds it by equality over all five fields.
 */
package app.consultation.detail

public data class AgreementItem(
    val id: Long?,
    val title: String,
    val clickableSnippet: String,
    val url: String?,
    val checked: Boolean
)
