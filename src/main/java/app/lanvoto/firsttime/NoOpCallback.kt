/*
 * A single shared callback that does nothing, for any place that needs a () -> Unit.
 */
package app.lanvoto.firsttime

internal object NoOpCallback : () -> Unit
{
    override operator fun invoke() { }
}
