/*
 * Promo code text with its status; the defaults mean nothing entered, with status EMPTY.
 */
package app.consultation.detail

public data class PromoCodeInputData(
    val value: String = "",
    val state: PromoCodeStatus = PromoCodeStatus.EMPTY
)
