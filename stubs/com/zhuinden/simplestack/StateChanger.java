// Stand-in for simple-stack's com.zhuinden.simplestack.StateChanger (not served here): applies a state change to
// the screen and says when it is done.
package com.zhuinden.simplestack;

public interface StateChanger {
    interface Callback {
        void stateChangeComplete();
    }

    void handleStateChange(StateChange stateChange, Callback completionCallback);
}
