package app.flutter.bridge

class PopBackstackHandler(private val owner: FlutterEngineHost, private val item: Any, private val callback: (Result<Unit>) -> Unit) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        val indexOf = owner.engineGroup.hostState.backstack.getHistory<Any>().indexOf(item)
        val it = owner.engineGroup
        // An index above 0 navigates to the preceding entry; an item that is first or absent (-1)
        // falls back to goBack.
        if (indexOf > 0) {
            val registry = it.hostState.backstack.getHistory<Any>()
            it.hostState.backstack.goTo(registry[indexOf - 1])
        } else {
            it.hostState.backstack.goBack()
        }
        // Runs after navigation whether result is a success or a failure.
        callback.invoke(result)
    }
}
