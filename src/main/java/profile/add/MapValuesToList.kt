/*
 * Copies the map's values into a new ArrayList, in the LinkedHashMap's insertion order.
 */
package profile.add

import java.util.ArrayList
import java.util.LinkedHashMap

object MapValuesToList : (LinkedHashMap<NameInputType, NameInputItem>) -> ArrayList<NameInputItem> {
    override fun invoke(map: LinkedHashMap<NameInputType, NameInputItem>): ArrayList<NameInputItem> {
        return ArrayList(map.values)
    }
}
