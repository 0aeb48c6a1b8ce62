package app.navigation.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestackextensions.fragmentsktx.backstack as navigatorBackstack
import ru.lordavel.lanrovex.R

class StackHostFragment : Fragment(R.layout.fragment_stack_host) {

    /**
     * Resolved on first access, not at construction; the cast throws if the stored service is not
     * a Backstack.
     */
    private val backstack_lazy = lazy {
        val backstack_id = requireArguments().getString("ARG_STACK_HOST_ID")!!
        val service: Any = navigatorBackstack.lookupService(backstack_id)
        service as Backstack
    }
    val backstack by backstack_lazy

    lateinit var navigator: StackTransitionPolicy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragmentManager = childFragmentManager
        navigator = StackTransitionPolicy(fragmentManager, R.id.viewRoot)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // fails early when the host id argument is missing
        requireArguments().getString("ARG_STACK_HOST_ID")!!
        // The state changer is set before it is reattached, and isActive becomes true only after that.
        backstack.stack.setStateChanger(SimpleStateChanger { stateChange -> navigator.handleStateChange(stateChange) })
        backstack.stack.reattachStateChanger()
        backstack.isActive = true
    }

    /**
     * Teardown mirrors setup in reverse: isActive is cleared before the state changer is detached
     * and removed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        backstack.isActive = false
        backstack.stack.detachStateChanger()
        backstack.stack.removeStateChanger()
    }

    /**
     * Hiding and showing repeat the view start and stop steps, except that removal runs only in
     * onDestroyView.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            backstack.isActive = false
            backstack.stack.detachStateChanger()
        } else {
            backstack.stack.reattachStateChanger()
            backstack.isActive = true
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
