/*
 * Multicast event with completion tracking. Listeners are kept in a set, and each trigger passes
 * them the event and one shared callback. The caller's done callback fires once every listener has
 * reported back, or at once when there are none.
 */
package com.telveto.pm;

import java.util.HashSet;
import java.util.Set;

public class Event<T> {

    /**
     * HashSet ignores duplicate adds, so a listener registered twice is still called once per
     * trigger, in unspecified order.
     */
    private final Set<Listener<T>> _listeners = new HashSet<>();

    public void add(Listener<T> listener) {
        _listeners.add(listener);
    }

    public void remove(Listener<T> listener) {
        _listeners.remove(listener);
    }

    public void trigger() {
        trigger(() -> {
            /** ignore */
        });
    }

    public void trigger(Callback done) {
        trigger(null, done);
    }

    public void trigger(T event) {
        trigger(event, () -> {
            /** ignore */
        });
    }

    public void trigger(T event, Callback done) {
        // The count is taken before listeners run, so listeners added or removed during a trigger
        // do not change how many reports are awaited.
        int count = _listeners.size();
        if (count > 0) {
            // Calls done once every listener has reported completion
            Callback next = new Callback() {

                private int _count = count;

                @Override
                public void onDone() {
                    _count--;
                    // Example: with 2 listeners, _count goes 2 to 1 to 0, and done fires on the
                    // second report.
                    if (_count <= 0 && done != null) {
                        done.onDone();
                    }
                }
            };
            for (Listener<T> listener : _listeners) {
                listener.onEvent(event, next);
            }
        } else if (done != null) {
            done.onDone();
        }
    }

    public interface Callback {

        void onDone();
    }

    public interface Listener<T> {

        void onEvent(T evt, Callback done);
    }
}
