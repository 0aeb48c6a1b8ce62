/*
 * Describes one payment choice: type, title resource, selection flag, optional balance data.
 */
package app.consultation.detail

import app.model.PaymentType

data class PaymentOption(
    val paymentType: PaymentType,
    val titleRes: Int,
    val checked: Boolean,
    val balance: Long?,
    val fundsEnough: Boolean?
)
