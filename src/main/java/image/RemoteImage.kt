/*
 * factory creates the ImageView once; update gives Glide the current url, and a newer load into
 * the same view replaces the earlier one.
 */
package image

import android.widget.ImageView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide

/**
 * Loads the picture at [url] and draws it, cropped to fill its place, once it arrives. Nothing is
 * drawn while [url] is null or empty.
 */
@Composable
fun RemoteImage(url: String?, modifier: Modifier = Modifier.fillMaxSize()) {
    // Returning early removes the AndroidView from composition, so a later non-empty url builds a
    // fresh ImageView.
    if (url.isNullOrEmpty()) return
    AndroidView(
        factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
        modifier = modifier,
        update = { view -> Glide.with(view).load(url).into(view) },
    )
}
