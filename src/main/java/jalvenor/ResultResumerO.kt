package jalvenor

import androidx.compose.ui.platform.l2_2
import si.b_2.d_2

internal class ResultResumerO(private val continuation: d_2<Any?>): (Any) -> Unit {
  override fun invoke(result: Any) {
    // A non-Result argument fails this cast with ClassCastException.
    val error = (result as Result<*>).exceptionOrNull()
    if (error != null) {
      continuation.c(l2_2.l(error))
    } else {
      continuation.c(listOf(null))
    }
  }
}
