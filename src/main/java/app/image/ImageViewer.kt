/*
 * Builds a ViewPager2 whose adapter makes one full-size ImageView per address and fills it through
 * the given FragmentImageLoader, then shows the pager in a full-screen Dialog. Every call to show
 * creates a fresh pager and dialog and reads startPosition and backgroundColor at that moment.
 */
package app.image

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * A full-screen viewer of pictures given by their addresses: one page a picture, swiped sideways,
 * opened at [startPosition] over [backgroundColor]; back closes it.
 */
class ImageViewer(
    private val context: Context,
    private val images: List<String>,
    private val imageLoader: FragmentImageLoader
) {
    /**
     * Read only when show() runs, so set it before calling show; later changes do not affect an
     * open viewer.
     */
    var startPosition = 0
    var backgroundColor = Color.BLACK

    fun show(): Dialog {
        val pager = ViewPager2(context)
        pager.setBackgroundColor(backgroundColor)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size

            // Each page is a bare ImageView that fills the pager and is scaled to fit whole
            // without cropping.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = ImageView(parent.context)
                view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast holds because onCreateViewHolder only ever makes ImageViews; a recycled
                // page is reloaded with its new address.
                imageLoader.loadImage(holder.itemView as ImageView, images[position])
            }
        }
        // Called after the adapter is set; false jumps to the page without a scroll animation.
        pager.setCurrentItem(startPosition, false)
        // Full-screen theme with no title bar; the back key dismisses the dialog.
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(pager)
        dialog.show()
        // Returned so the caller can dismiss the viewer.
        return dialog
    }
}
