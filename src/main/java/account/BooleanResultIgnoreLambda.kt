/*
 * A singleton Boolean callback that ignores its argument and does nothing.
 */
package account

object BooleanResultIgnoreLambda : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}
