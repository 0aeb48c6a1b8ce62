// Stand-in for simple-stack's com.zhuinden.simplestack.StateChange (not served here): one move of a back stack
// from its previous keys to its new keys, with the direction of the move.
package com.zhuinden.simplestack;

public final class StateChange {
    public static final int REPLACE = 0;
    public static final int FORWARD = 1;
    public static final int BACKWARD = -1;

    private final Backstack backstack;
    private final History<Object> previousKeys;
    private final History<Object> newKeys;
    private final int direction;

    StateChange(Backstack backstack, History<Object> previousKeys, History<Object> newKeys, int direction) {
        this.backstack = backstack;
        this.previousKeys = previousKeys;
        this.newKeys = newKeys;
        this.direction = direction;
    }

    public Backstack getBackstack() {
        return backstack;
    }

    @SuppressWarnings("unchecked")
    public <T> History<T> getPreviousKeys() {
        return (History<T>) previousKeys;
    }

    @SuppressWarnings("unchecked")
    public <T> History<T> getNewKeys() {
        return (History<T>) newKeys;
    }

    public int getDirection() {
        return direction;
    }

    public <T> T topPreviousKey() {
        return previousKeys.top();
    }

    public <T> T topNewKey() {
        return newKeys.top();
    }
}
