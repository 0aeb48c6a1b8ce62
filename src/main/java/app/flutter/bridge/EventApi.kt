package app.flutter.bridge

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface EventApi {
  fun handleEvent(eventName: String, data: HandleEventCallback?): Unit

  fun setEventHandler(call: EventHandlerCallback): Unit

  companion object {
    /**
     * Lazy, and distinct from the codec instances of the other bridge interfaces.
     */
    val codec: si.g_2<Any?> by lazy { si.p_2() }
  }
}
