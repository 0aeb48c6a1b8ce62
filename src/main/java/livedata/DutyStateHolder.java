/*
 * Wraps each observer so that a value passes only while the pending flag is up, and the first
 * delivery lowers the flag.
 */
package livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events (a file to open, a dialog to show): each value set reaches the
 * observer once, so it is not delivered again after a configuration change. Written in Java so that
 * Kotlin callers keep the {@code value} property.
 */
public class DutyStateHolder<T> extends MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, value -> {
            // The flag is consumed once per value: with two observers, only the first one notified
            // receives it, and a re-attached observer's replay is dropped.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(T value) {
        // The flag is raised before super notifies; postValue also lands here, since LiveData
        // applies posted values through setValue.
        pending.set(true);
        super.setValue(value);
    }
}
