/*
 * A bottom-sheet frame that, when built, inflates its layout into itself, rounds the fragment
 * container's corners and binds click handling on the background and the container. initialize
 * must then be called with an AppCompatActivity context. It builds a StackTransitionPolicy over
 * the activity's fragment manager and the container's id, and installs it on the lazily built
 * backstack.
 */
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
import sheet.BackgroundClickListener
import sheet.BackstackFactory
import sheet.RoundedOutlineProvider
import sheet.SheetCloseListener
import views.Validator

class AppBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    /**
     * The backstack is built on first use, which is first initialize.
     */
    private val backstack by lazy(BackstackFactory(this))
    /**
     * Captured once, in pixels, when the view is built.
     */
    val screenHeight = resources.displayMetrics.heightPixels

    val fragmentContainer: FragmentContainerView

    var showAnimator: ViewPropertyAnimator? = null
    var hideAnimator: ViewPropertyAnimator? = null

    lateinit var amplitudeEventHelper: AmplitudeEventHelper

    init {
        amplitudeEventHelper = (App.instance.appComponent as AppComponent2).amplitudeEventHelperProvider.get()
        // Passing this as root attaches the layout to the sheet and returns the sheet, so the
        // lookups below search its children.
        val view: View = View.inflate(context, R.layout.bottom_sheet_app, this)
        val viewBackground = view.findViewById<View>(R.id.viewBackground)
        fragmentContainer = view.findViewById<View>(R.id.fragmentContainer) as FragmentContainerView

        // Animates children as they are added or removed inside the sheet.
        layoutTransition = LayoutTransition()

        Validator.bind(viewBackground, BackgroundClickListener)

        val radiusPx = fragmentContainer.run {
            val radiusDp = 16f
            // Converts 16 dp to pixels: at density 2.75 this gives 44 px.
            radiusDp * resources.displayMetrics.density
        }

        fragmentContainer.run {
            // Without clipping, the outline would only shape the shadow, not the drawn fragment
            // content.
            clipToOutline = true
            outlineProvider =
                RoundedOutlineProvider(
                    true,
                    radiusPx,
                    true,
                    true,
                    false
                )
        }

        Validator.bind(fragmentContainer, SheetCloseListener)
    }

    fun initialize() {
        val behavior = StackTransitionPolicy(
            (context as AppCompatActivity).supportFragmentManager,
            fragmentContainer.id,
        )

        // Replaces any earlier state changer, so the sheet has exactly one.
        backstack.removeStateChanger()
        backstack.setStateChanger(NavigationStateListener(this, behavior))
    }
}
