/*
 * One monitoring sample in which each field is nullable and defaults to null.
 */
package ktg

data class KtgData(
    val fhr: Int? = null,
    val toco: Byte? = null,
    val time: Float? = null,
    val devicePower: Byte? = null,
    val pump: Int? = null
)
