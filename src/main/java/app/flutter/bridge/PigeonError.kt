package app.flutter.bridge

/** An error that travels over a pigeon channel as [code, message, details]. */
class PigeonError(
    val code: String,
    override val message: String?,
    val details: Any?
) : Throwable()
