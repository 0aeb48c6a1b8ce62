package app.consultation.detail

/** State of the promo code input: nothing applied yet, accepted, or refused by the server. */
enum class PromoCodeStatus { EMPTY, SUCCESS, ERROR }
