package app.auth

import androidx.compose.ui.text.AnnotatedString

// Passes the link annotated at the clicked offset to onLinkClick.
class LinkClickListener(
  private val textLayout: AnnotatedString,
  private val onLinkClick: (link: String) -> Unit,
) : (Int) -> Unit {
  /**
   * Only annotations spanning the tapped offset count, so taps outside a snippet do nothing.
   */
  override fun invoke(i: Int) {
    textLayout.getStringAnnotations(i, i).firstOrNull()?.let {
      onLinkClick(it.item)
    }
  }
}
