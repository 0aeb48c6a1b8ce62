/*
 * Formats a raw digit string as a phone number for display in a text field, without changing the
 * stored text. A "+" is always put in front, and numbers starting with 7 also get spaces and
 * hyphens. The nested OffsetMapping moves cursor positions between the raw and the formatted text
 * using the same layout.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class PhoneVisualTransformation : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val hyphenInd = text.getOrNull(0)?.takeIf { c -> c == '7' } != null
        val number = "+" + text
        val result = buildAnnotatedString {
            number.forEachIndexed { index, c ->
                append(c)
                if (hyphenInd) {
                    when (index) {
                        // Indices refer to the "+"-prefixed string, so "71234567890" is shown as
                        // "+7 123 456-78-90".
                        1, 4 -> append(' ')
                        7, 9 -> append('-')
                    }
                }
            }
        }

        return TransformedText(result, PhoneOffsetMapper(hyphenInd))
    }

    /**
     * Считаем положение курсора
     *
     * @param is7 Если номер начинается с 7, позиция курсора смещается при все символы разметки (+, пробелы, -)
     * иначе к позиции курсора добавляется знак +
     */
    class PhoneOffsetMapper(
        private val is7: Boolean
    ) : OffsetMapping {

        /**
         * This is the inverse of originalToTransformed: it removes the separators that come before
         * the formatted position, and anything at or before the "+" maps to 0.
         */
        override fun transformedToOriginal(offset: Int) = when {
            offset <= 0 -> 0
            !is7 -> offset - 1
            offset <= 2 -> offset - 1
            offset <= 3 -> offset - 2
            offset <= 6 -> offset - 3
            offset <= 8 -> offset - 4
            else -> offset - 5
        }

        /**
         * For numbers starting with 7, each bracket adds the separators that come before that raw
         * position: the "+", then the first space, the second space and the first hyphen. For
         * example, raw 4, just before the fifth digit, maps to 7.
         */
        override fun originalToTransformed(offset: Int) = when {
            !is7 -> offset + 1
            offset <= 0 -> offset + 1
            offset <= 3 -> offset + 2
            offset <= 6 -> offset + 3
            offset <= 8 -> offset + 4
            else -> offset + 5
        }
    }
}
