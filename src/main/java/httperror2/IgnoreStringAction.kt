/*
 * A do-nothing string callback, used as the default onCopy action.
 */
package httperror2

object IgnoreStringAction :
    (String) -> Unit {

    override operator fun invoke(value: String) {
    }

}
