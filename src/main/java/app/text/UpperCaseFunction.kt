package app.text

/**
 * Возвращает первый символ строки в верхнем регистре
 */
object UpperCaseFunction : (String) -> String {

    /**
     * Throws NoSuchElementException on an empty string; everything after the first character is
     * dropped.
     */
    override fun invoke(value: String): String = value.first().uppercase()
}
