// Stand-in for simple-stack's com.zhuinden.simplestack.SimpleStateChanger (not served here): hands each state
// change to a handler that applies it at once, then completes it.
package com.zhuinden.simplestack;

public final class SimpleStateChanger implements StateChanger {
    public interface NavigationHandler {
        void onNavigationEvent(StateChange stateChange);
    }

    private final NavigationHandler navigationHandler;

    public SimpleStateChanger(NavigationHandler navigationHandler) {
        this.navigationHandler = navigationHandler;
    }

    @Override
    public void handleStateChange(StateChange stateChange, Callback completionCallback) {
        // The handler is called for every change, even one whose new top key equals the previous
        // top. simple-stack's SimpleStateChanger completes such a change without calling the
        // handler.
        navigationHandler.onNavigationEvent(stateChange);
        completionCallback.stateChangeComplete();
    }
}
