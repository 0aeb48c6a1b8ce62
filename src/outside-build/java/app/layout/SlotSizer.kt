/*
 * Splits a total length into slot sizes separated by fixed spacing. CountDistributor makes a fixed
 * number of near-equal slots and gives the leftover pixels one each to the first slots.
 */
package app.layout

import androidx.compose.ui.unit.Density

internal fun interface SlotSizer {
    fun Density.size(
        total: Int,
        spacing: Int,
    ): List<Int>

    /**
     * A count of zero or less makes require throw IllegalArgumentException when the object is
     * created.
     */
    class CountDistributor internal constructor(private val count: Int) : SlotSizer {
        init {
            require(count > 0)
        }

        override fun Density.size(
            total: Int,
            spacing: Int,
        ): List<Int> {
            // Example: total 101, spacing 8 and count 3 leave 101 − 16 = 85, so size is 28 and rem
            // is 1, giving [29, 28, 28].
            val size = (total - (count - 1) * spacing) / count
            val rem = (total - (count - 1) * spacing) % count

            return List(count) {
                size + if (it < rem) 1 else 0
            }
        }

        // Equality depends only on count, so distributors with the same count compare equal, for
        // example as remember keys.
        override fun equals(other: Any?): Boolean {
            return other is CountDistributor &&
                count == other.count
        }

        override fun hashCode(): Int {
            return -count
        }
    }
}
