// Stand-in for simple-stack's com.zhuinden.simplestack.navigator.Navigator (not served here): installs a back
// stack into an activity (kept in a retained host fragment), attaches its state changer while the activity is
// resumed, and finds it again from any context of the activity.
package com.zhuinden.simplestack.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.GlobalServices;
import com.zhuinden.simplestack.ScopedServices;
import com.zhuinden.simplestack.StateChanger;

import java.util.List;

public final class Navigator {
    static final String HOST_TAG = "NAVIGATOR_BACKSTACK_HOST";

    private Navigator() {
    }

    public static Installer configure() {
        return new Installer();
    }

    public static Backstack getBackstack(Context context) {
        BackstackHost host = findHost(context);
        if (host == null || host.backstack == null) {
            throw new IllegalStateException("No back stack is installed in this activity");
        }
        return host.backstack;
    }

    /** Goes back on the activity's back stack; false when it is at its root. */
    public static boolean onBackPressed(Context context) {
        return getBackstack(context).goBack();
    }

    private static BackstackHost findHost(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("The context is not of a FragmentActivity");
        }
        return (BackstackHost) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(HOST_TAG);
    }

    public static final class Installer {
        private StateChanger stateChanger;
        private ScopedServices scopedServices;
        private GlobalServices globalServices;

        public Installer setStateChanger(StateChanger stateChanger) {
            this.stateChanger = stateChanger;
            return this;
        }

        public Installer setScopedServices(ScopedServices scopedServices) {
            this.scopedServices = scopedServices;
            return this;
        }

        public Installer setGlobalServices(GlobalServices globalServices) {
            this.globalServices = globalServices;
            return this;
        }

        /** Creates the back stack with the initial keys, or takes the one kept from before a recreation. */
        public Backstack install(Activity activity, ViewGroup container, List<?> initialKeys) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            BackstackHost host = (BackstackHost) fragmentManager.findFragmentByTag(HOST_TAG);
            if (host == null) {
                host = new BackstackHost();
                fragmentManager.beginTransaction().add(host, HOST_TAG).commitNow();
            }
            // A new back stack always starts from initialKeys here, because the host saves nothing
            // in the instance state. simple-stack's Navigator restores the saved history after the
            // process is recreated.
            if (host.backstack == null) {
                Backstack backstack = new Backstack();
                backstack.setScopedServices(scopedServices);
                backstack.setGlobalServices(globalServices);
                backstack.setup(initialKeys);
                host.backstack = backstack;
            }
            Backstack backstack = host.backstack;
            // With no state changer set, nothing is attached and the container is never used.
            // simple-stack's Navigator falls back to a view-based DefaultStateChanger in that
            // container.
            if (stateChanger != null) {
                backstack.setStateChanger(stateChanger);
            }
            fragmentActivity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    backstack.reattachStateChanger();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    backstack.detachStateChanger();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    backstack.removeStateChanger();
                    if (fragmentActivity.isFinishing()) {
                        backstack.finalizeScopes();
                    }
                }
            });
            return backstack;
        }
    }
}
