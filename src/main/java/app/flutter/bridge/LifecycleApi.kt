package app.flutter.bridge

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface LifecycleApi {
  fun dispose(): Unit

  companion object {
    /**
     * Created on first access. This interface keeps its own codec instance.
     */
    val codec: si.g_2<Any?> by lazy { si.p_2() }
  }
}
