/*
 * Declares one check method with no arguments and no result.
 */
package core

/** Something that can be checked before it is named to the user. */
interface Named {
    fun check()
}
