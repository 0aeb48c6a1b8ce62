// Stand-in for simple-stack-extensions' com.zhuinden.simplestackextensions.fragments.DefaultFragmentStateChanger
// (not served here). For each state change it removes the fragments of keys that left the history, adds (or shows
// again) the fragment of the new top key, and stops showing the others, finding each fragment by its key's tag.
// Subclasses choose the transition for each direction and how a fragment is shown and hidden.
package com.zhuinden.simplestackextensions.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zhuinden.simplestack.StateChange;

import java.util.List;

public class DefaultFragmentStateChanger {
    private final FragmentManager fragmentManager;
    private final int containerId;

    public DefaultFragmentStateChanger(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    protected boolean isNotShowing(Fragment fragment) {
        return fragment.isDetached();
    }

    protected void onForwardNavigation(FragmentTransaction fragmentTransaction, StateChange stateChange) {
    }

    protected void onBackwardNavigation(FragmentTransaction fragmentTransaction, StateChange stateChange) {
    }

    protected void onReplaceNavigation(FragmentTransaction fragmentTransaction, StateChange stateChange) {
    }

    protected void startShowing(FragmentTransaction fragmentTransaction, Fragment fragment) {
        fragmentTransaction.attach(fragment);
    }

    protected void stopShowing(FragmentTransaction fragmentTransaction, Fragment fragment) {
        fragmentTransaction.detach(fragment);
    }

    public void handleStateChange(StateChange stateChange) {
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException alreadyExecuting) {
            // called from inside a transaction: the pending ones run after it
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().disallowAddToBackStack();
        if (stateChange.getDirection() == StateChange.FORWARD) {
            onForwardNavigation(transaction, stateChange);
        } else if (stateChange.getDirection() == StateChange.BACKWARD) {
            onBackwardNavigation(transaction, stateChange);
        } else {
            onReplaceNavigation(transaction, stateChange);
        }
        List<DefaultFragmentKey> previousKeys = stateChange.getPreviousKeys();
        List<DefaultFragmentKey> newKeys = stateChange.getNewKeys();
        for (DefaultFragmentKey oldKey : previousKeys) {
            Fragment fragment = fragmentManager.findFragmentByTag(oldKey.getFragmentTag());
            if (fragment != null && !newKeys.contains(oldKey)) {
                transaction.remove(fragment);
            }
        }
        DefaultFragmentKey topKey = stateChange.topNewKey();
        for (DefaultFragmentKey newKey : newKeys) {
            Fragment fragment = fragmentManager.findFragmentByTag(newKey.getFragmentTag());
            if (newKey.equals(topKey)) {
                if (fragment == null || fragment.isRemoving()) {
                    transaction.add(containerId, createFragmentWithKey(newKey), newKey.getFragmentTag());
                } else if (isNotShowing(fragment)) {
                    startShowing(transaction, fragment);
                }
            } else if (fragment != null && !isNotShowing(fragment)) {
                stopShowing(transaction, fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** The key's fragment, with the key in its arguments even when the key's createFragment leaves it out. */
    private static Fragment createFragmentWithKey(DefaultFragmentKey key) {
        Fragment fragment = key.createFragment();
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        if (!arguments.containsKey(DefaultFragmentKey.ARGS_KEY)) {
            arguments.putParcelable(DefaultFragmentKey.ARGS_KEY, key);
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
