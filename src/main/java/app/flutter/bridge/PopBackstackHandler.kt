package app.flutter.bridge

class PopBackstackHandler(private val owner: FlutterEngineHost, private val item: RouteKey, private val callback: (Result<Unit>) -> Unit) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val indexOf = owner.engineGroup.hostState.backstack.history().indexOf(item)
        val it = owner.engineGroup
        // An index above 0 navigates to the preceding entry; an item that is first or absent (-1)
        // falls back to navigateBack.
        if (indexOf > 0) {
            val registry = it.hostState.backstack.history()
            it.hostState.backstack.navigateTo(registry[indexOf - 1])
        } else {
            it.hostState.backstack.navigateBack()
        }
        // Runs after navigation whether result is a success or a failure.
        callback.invoke(result)
    }
}
