/*
 * Replaces one name field's text in the profiles map and republishes the map. The field's type and
 * title stay as they were. If the map is null or has no entry for the type, the call does nothing.
 */
package profile.add

class NameInputChangeAction(private val fragment: ProfileAddFragment) :
    (NameInputType, String) -> Unit {
    override fun invoke(nameInputType: NameInputType, value: String) {
        val viewModel = fragment.viewModel
        viewModel.profilesMap.value?.let { nameInputMap ->
            val currentItem = nameInputMap[nameInputType]

            if (currentItem != null) {
                nameInputMap.put(
                    nameInputType,
                    NameInputItem(
                        currentItem.nameInputType,
                        currentItem.title,
                        value
                    )
                )
                // Sets the same map instance again so the LiveData observers run after the
                // in-place put.
                viewModel.profilesMap.value = nameInputMap
            }
        }
    }
}
