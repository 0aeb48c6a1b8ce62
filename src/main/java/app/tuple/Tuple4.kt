/*
 * Four-value holder whose equality and hash use all four fields, so equal tuples hash alike and
 * can serve as map keys.
 */
package app.tuple

import java.io.Serializable

class Tuple4<A, B, C, D>(
    first: String?,
    second: Any?,
    third: Any?,
    fourth: Any?
) : Serializable {
    /**
     * These casts are unchecked under type erasure, so a mismatched type argument only fails where
     * a field is used as its type.
     */
    val first: A = first as A
    val second: B = second as B
    val third: C = third as C
    val fourth: D = fourth as D

    override fun toString(): String = "Tuple4[$first, $second, $third, $fourth]"

    override fun equals(other: Any?): Boolean =
        this === other || other is Tuple4<*, *, *, *> && first == other.first && second == other.second && third == other.third && fourth == other.fourth

    override fun hashCode(): Int {
        // Null fields count as 0; fields hashing to 1, 2, 3 and 4 give ((1*31+2)*31+3)*31+4 =
        // 31810.
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        result = 31 * result + (third?.hashCode() ?: 0)
        result = 31 * result + (fourth?.hashCode() ?: 0)
        return result
    }
}
