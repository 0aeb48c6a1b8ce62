package ru.lordavel.lanrovex.ui.core

import analytics.AmplitudeEventHelper
import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import app.injection.AppComponent2
import app.di3.NavigationStateListener
import app.navigation.fragments.StackTransitionPolicy
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import android.graphics.Outline
import android.view.ViewOutlineProvider
import app.navigation.fragments.getBottomSheetBackstack

class AppBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * The backstack is built on first use, which is first initialize.
     */
    private val backstack by lazy { getBottomSheetBackstack(context) }
    /**
     * Read once at construction and never refreshed.
     */
    val screenHeight = resources.displayMetrics.heightPixels

    val fragmentContainer: FragmentContainerView

    var showAnimator: ViewPropertyAnimator? = null
    var hideAnimator: ViewPropertyAnimator? = null

    lateinit var amplitudeEventHelper: AmplitudeEventHelper

    init {
        // Set here so the helper is available before any method runs.
        amplitudeEventHelper = (App.instance.appComponent as AppComponent2).amplitudeEventHelperProvider.get()
        val view: View = View.inflate(context, R.layout.bottom_sheet_app, this)
        val viewBackground = view.findViewById<View>(R.id.viewBackground)
        fragmentContainer = view.findViewById<View>(R.id.fragmentContainer) as FragmentContainerView

        // Animates children as they are added or removed.
        layoutTransition = LayoutTransition()

        // A tap on the dimmed background closes the sheet.
        viewBackground?.setOnClickListener { backstack.close() }

        // 16dp converted to pixels, e.g. 48px at density 3.0.
        val radiusPx = fragmentContainer.run {
            val radiusDp = 16f
            radiusDp * resources.displayMetrics.density
        }

        fragmentContainer.run {
            // Without clipping, the fragment content would draw over the rounded outline.
            clipToOutline = true
            // Only the top corners are rounded: the outline reaches one radius below the bottom edge.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height + radiusPx.toInt(), radiusPx)
                }
            }
        }

        // Taps on the sheet itself stay in the sheet and do not reach the background.
        fragmentContainer.setOnClickListener { }
    }

    fun initialize() {
        // The context must be an AppCompatActivity, otherwise this cast throws.
        val behavior = StackTransitionPolicy(
            (context as AppCompatActivity).supportFragmentManager,
            fragmentContainer.id,
        )

        // Replaces any earlier state changer, so the sheet has exactly one.
        backstack.removeStateChanger()
        backstack.setStateChanger(NavigationStateListener(this, behavior))
    }
}
