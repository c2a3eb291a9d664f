/*
 * A MutableLiveData that delivers each set value once. setValue raises a pending flag. The wrapper
 * installed by observe clears the flag with compare-and-set before passing the value on, so the
 * first wrapper to run consumes it. Later deliveries and re-subscriptions then see the flag down
 * and drop the value.
 */
package com.lanbedex.dm.framework.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData for one-off events (navigation, alerts): each value set is delivered once, to one
 * observer, and is not replayed when an observer subscribes again (for example after rotation).
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, t -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable final T t) {
        // The flag is raised before super.setValue because super dispatches to active observers
        // synchronously, and their wrappers must already see it set.
        pending.set(true);
        super.setValue(t);
    }

    /**
     * Fires the event without a value, for events of type Void.
     */
    @MainThread
    public void call() {
        setValue(null);
    }

    /**
     * Fires the event without a value from any thread.
     */
    public void postCall() {
        postValue(null);
    }
}
