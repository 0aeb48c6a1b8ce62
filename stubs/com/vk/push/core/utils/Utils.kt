// Stand-in for the VK push SDK's com.vk.push.core.utils (not served here): one-value reads and writes of a
// preferences DataStore, and resuming a continuation only while it waits.
package com.vk.push.core.utils

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlin.coroutines.resume

suspend fun <T> DataStore<Preferences>.getValue(key: Preferences.Key<T>): T? = data.first()[key]

suspend fun <T> DataStore<Preferences>.setValue(key: Preferences.Key<T>, value: T) {
    edit { it[key] = value }
}

fun <T> CancellableContinuation<T>.safeResume(value: T) {
    if (isActive) resume(value)
}
