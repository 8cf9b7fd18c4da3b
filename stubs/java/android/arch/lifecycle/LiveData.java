/*
 * Stand-in for android.arch.lifecycle.LiveData (lifecycle 1.1), which the registry does not serve:
 * a value holder that hands each new value to the observers whose owner is started, as support
 * library 28's loaders and fragments use it.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, LifecycleOwner> observers = new LinkedHashMap<>();
    private T value;
    private boolean active;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        observers.put(observer, owner);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    removeObserver(observer);
                    source.getLifecycle().removeObserver(this);
                    return;
                }
                updateActive();
                if (isActive(owner) && value != null && observers.containsKey(observer)) {
                    observer.onChanged(value);
                }
            }
        });
        updateActive();
    }

    public void removeObserver(Observer<? super T> observer) {
        observers.remove(observer);
        updateActive();
    }

    protected void setValue(T newValue) {
        value = newValue;
        for (Map.Entry<Observer<? super T>, LifecycleOwner> e : new LinkedHashMap<>(observers).entrySet()) {
            if (isActive(e.getValue())) {
                e.getKey().onChanged(newValue);
            }
        }
    }

    protected void postValue(final T newValue) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(newValue);
            }
        });
    }

    public T getValue() {
        return value;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        for (LifecycleOwner owner : observers.values()) {
            if (isActive(owner)) {
                return true;
            }
        }
        return false;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static boolean isActive(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    private void updateActive() {
        boolean now = hasActiveObservers();
        if (now != active) {
            active = now;
            if (now) {
                onActive();
            } else {
                onInactive();
            }
        }
    }
}
