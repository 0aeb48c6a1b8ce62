package app.insurance.list

// Content type of every policy item: none
object NullItemMapper : Function1<Any?, Any?> {
    /**
     * Returns null for any argument, so all policy items share one content type.
     */
    override fun invoke(p1: Any?) = null
}
