// Stand-in for simple-stack-extensions' com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey (not
// served here): a parcelable key that makes its screen's fragment, carrying the key in the arguments, and tags
// it with its toString().
package com.zhuinden.simplestackextensions.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

public abstract class DefaultFragmentKey implements Parcelable {
    /** The argument under which createFragment puts the key. */
    public static final String ARGS_KEY = "KEY";

    public String getFragmentTag() {
        return toString();
    }

    public Fragment createFragment() {
        Fragment fragment = instantiateFragment();
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putParcelable(ARGS_KEY, this);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected abstract Fragment instantiateFragment();
}
