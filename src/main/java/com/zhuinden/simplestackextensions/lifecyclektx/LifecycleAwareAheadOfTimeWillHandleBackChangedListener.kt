/*
 * A lifecycle observer whose onStateChanged throws NullPointerException for every event it
 * receives, whatever the source or event.
 */
package com.zhuinden.simplestackextensions.lifecyclektx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleAwareAheadOfTimeWillHandleBackChangedListener : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        throw NullPointerException()
    }
}
