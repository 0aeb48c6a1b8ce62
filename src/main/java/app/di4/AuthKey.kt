/*
 * A navigation key that creates a new LoginFragment with no arguments, so the placeholder value
 * never reaches the login screen.
 */
package app.di4

import androidx.fragment.app.Fragment
import app.auth3.LoginFragment
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/**
 * The login screen of the non-commercial build (login and password), which OnBoardingFragment
 * opens. The key carries a placeholder that defaults to 0.
 */
@Parcelize
data class AuthKey(
    val placeholder: Int = 0
) : ActivityBase() {
    override fun createFragment(): Fragment = LoginFragment()
}
