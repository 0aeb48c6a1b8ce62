/*
 * Code 1 gives ordinal 0; code 0 gives -1, which matches no constant.
 */
package enums

/**
 * Enums stored as their code (1 for the first constant, 0 for none): the ordinal of a code.
 */
object EnumUnboxing {
    @JvmStatic
    fun ordinal(code: Int): Int = code - 1
}
