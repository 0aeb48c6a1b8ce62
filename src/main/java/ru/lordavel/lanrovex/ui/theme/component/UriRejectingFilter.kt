package ru.lordavel.lanrovex.ui.theme.component

import android.net.Uri

/**
 * Default URI callback that returns false for every URI.
 */
object UriRejectingFilter : (Uri) -> Boolean {
    override fun invoke(uri: Uri): Boolean = false

}
