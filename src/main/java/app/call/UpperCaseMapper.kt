package app.call

import java.util.Locale

/**
 * Берёт символ из строки и переводит его в верхний регистр.
 */
internal object UpperCaseMapper : (String) -> String {
    override fun invoke(value: String): String {
        // Locale.ROOT avoids locale-dependent casing, such as the Turkish dotted i.
        return value.first().toString().uppercase(Locale.ROOT)
    }
}
