// Stand-in for simple-stack's navigator host (not served here): a retained fragment without a view, tagged
// NAVIGATOR_BACKSTACK_HOST, that keeps an activity's back stack across configuration changes.
package com.zhuinden.simplestack.navigator;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zhuinden.simplestack.Backstack;

public final class BackstackHost extends Fragment {
    public Backstack backstack;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
