/*
 * Hands Glide the fragment, so each request follows that fragment's lifecycle.
 */
package app.image

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/** Loads a picture by its address into an image view with Glide, for as long as [fragment] lives. */
class FragmentImageLoader(private val fragment: Fragment) {
    fun loadImage(imageView: ImageView, url: String) {
        // A later load into the same view replaces the earlier request on it.
        Glide.with(fragment).load(url).into(imageView)
    }
}
