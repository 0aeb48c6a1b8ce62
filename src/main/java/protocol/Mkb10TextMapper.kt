/*
 * Maps an Mkb10Response to its name, returning an empty string when the name is null.
 */
package protocol

import ru.lordavel.lanrovex.data.network.Mkb10Response

object Mkb10TextMapper : Function1<Mkb10Response, String> {
    override fun invoke(value: Mkb10Response): String {
        return value.name ?: ""
    }
}
