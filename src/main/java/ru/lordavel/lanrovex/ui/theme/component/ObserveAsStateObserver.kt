/*
 * A lifecycle event observer whose onStateChanged ignores its source and event and throws
 * NullPointerException for every event delivered.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ObserveAsStateObserver : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        throw NullPointerException()
    }
}
