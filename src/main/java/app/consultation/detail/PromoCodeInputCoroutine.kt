package app.consultation.detail

import app.promo.PromoCodeRepository
import kotlinx.coroutines.CoroutineScope

/** Coroutine of the promo code input section */
fun PromoCodeInputCoroutine(promoCodeRepository: PromoCodeRepository): suspend CoroutineScope.() -> Unit = {
    promoCodeRepository.apply(null)
}
