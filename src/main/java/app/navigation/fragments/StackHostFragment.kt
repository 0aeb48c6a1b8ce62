package app.navigation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import qh.t_2
import ru.lordavel.lanrovex.R
import app.ble.e0_2

class StackHostFragment : Fragment(R.layout.fragment_stack_host) {

    /**
     * Resolved on first access, not at construction; the cast throws if the stored service is not
     * a Backstack.
     */
    private val backstack_lazy = lazy {
        val backstack_id = Y().getString("ARG_STACK_HOST_ID")!!
        val service: Any = e0_2.l(this).n(backstack_id)
        service as Backstack
    }
    val backstack by backstack_lazy

    lateinit var navigator: StackTransitionPolicy

    override fun D(savedInstanceState: Bundle?) {
        super.D(savedInstanceState)
        val fragmentManager = m()
        navigator = StackTransitionPolicy(fragmentManager, R.id.viewRoot)
    }

    override fun S(view: View, savedInstanceState: Bundle?) {
        // fails early when the host id argument is missing
        Y().getString("ARG_STACK_HOST_ID")!!
        // The state changer is set before o() runs, and isActive becomes true only after that.
        backstack.stack.s(t_2 { stateChange -> navigator.executeState(stateChange) })
        backstack.stack.o()
        backstack.isActive = true
    }

    /**
     * Teardown mirrors setup in reverse: isActive is cleared before f() and g().
     */
    override fun G() {
        super.G()
        backstack.isActive = false
        backstack.stack.f()
        backstack.stack.g()
    }

    /**
     * Hiding and showing repeat the view start and stop steps, except that g() runs only in G().
     */
    override fun J(hidden: Boolean) {
        if (hidden) {
            backstack.isActive = false
            backstack.stack.f()
        } else {
            backstack.stack.o()
            backstack.isActive = true
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
