/*
 * Shows typed characters with dots inserted as separators, while the stored text stays free of
 * them. The offset mapping keeps the cursor in step between the two forms.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.text.input.VisualTransformation

// Inserts a dot after the second and the fourth characters.
class DotMaskTransformation: VisualTransformation {
  override fun filter(text: androidx.compose.ui.text.AnnotatedString): androidx.compose.ui.text.input.TransformedText {
    return androidx.compose.ui.text.input.TransformedText(
      androidx.compose.ui.text.AnnotatedString.Builder().apply {
        val builder = this
        // For example, "12345678" is shown as "12.34.5678", and "1234" is shown as "12.34." with a
        // dot at the end.
        text.forEachIndexed {pos, char ->
          builder.append(char)
          if (pos == 1 || pos == 3) {
            builder.append('.')
          }
        }
      }.toAnnotatedString(),
      object : androidx.compose.ui.text.input.OffsetMapping {
        // Each dot before a cursor shifts it by one: original offset 3 becomes 4, and offset 5
        // becomes 7.
        override fun originalToTransformed(offset: Int): Int {
          if (offset <= 1) return offset
          if (offset <= 3) return offset + 1
          return offset + 2
        }
        // This reverses the mapping above: transformed offset 4 becomes 3, and offset 7 becomes 5.
        override fun transformedToOriginal(offset: Int): Int {
          if (offset <= 2) return offset
          if (offset <= 5) return offset - 1
          return offset - 2
        }
      }
    )
  }
}
