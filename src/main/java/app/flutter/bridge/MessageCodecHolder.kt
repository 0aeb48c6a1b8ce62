package app.flutter.bridge

object MessageCodecHolder {
    /**
     * Built lazily on first read and then shared by every caller of this holder.
     */
    val codec: si.g_2<Any?> by lazy { si.p_2() }
}
