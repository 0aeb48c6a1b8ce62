/*
 * Stores the arguments of one SectionTitle call so invoke can repeat it with a new composer,
 * ignoring its Int argument.
 */
package app.doctor.detail

import h0.h_2
import kotlin.jvm.internal.Lambda
import app.ble.g0_2

// Restarts SectionTitle with the captured arguments on recomposition.
class DetailContentLambda(
    val index: Int,
    val changedBits: Int,
    val defaultBits: Int,
    val modifier: t0.f_2,
    val title: String,
) : Lambda<Unit>(2), Function2<h_2, Int, Unit> {
    override fun invoke(
        p1: h_2,
        p2: Int,
    ): Unit {
        val composition = p1
        // Bit 0 of changedBits is forced on before g0_2.l, so 6 becomes 7.
        DoctorDetailScreen.SectionTitle(
            index,
            g0_2.l(changedBits or 1),
            defaultBits,
            composition,
            modifier,
            title
        )
        return Unit
    }
}
