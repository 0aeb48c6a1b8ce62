// Stand-in for simple-stack-extensions' com.zhuinden.simplestackextensions.fragments.KeyedFragment (not served
// here): a fragment that reads the key its DefaultFragmentKey put in its arguments.
package com.zhuinden.simplestackextensions.fragments;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

public class KeyedFragment extends Fragment {
    public KeyedFragment() {
    }

    public KeyedFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public <T> T getKey() {
        return (T) requireArguments().getParcelable(DefaultFragmentKey.ARGS_KEY);
    }
}
