/*
 * Tests the Event listener set: trigger hands the event to every listener and fires the completion
 * callback once all of them have called their done. Each later onDone fires it again. An event
 * with no listeners completes at once, and a listener added twice runs only once.
 */
package com.telveto.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventTest {

    @Test
    public void doneFiresOnlyAfterEveryListenerIsDone() {
        Event<String> event = new Event<>();
        List<Event.Callback> pending = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        event.add((evt, done) -> {
            seen.add(evt);
            pending.add(done);
        });
        // Calls done straight away, so only the first listener's pending done holds the completion
        // back.
        event.add((evt, done) -> done.onDone());
        int[] fired = {0};
        event.trigger("go", () -> fired[0]++);
        // The first listener has not finished yet, so done must not have fired.
        assertEquals(0, fired[0]);
        pending.get(0).onDone();
        assertEquals(1, fired[0]);
        assertEquals("go", seen.get(0));
        // Each further onDone fires done again.
        pending.get(0).onDone();
        assertEquals(2, fired[0]);
    }

    @Test
    public void withoutListenersDoneFiresAtOnce() {
        Event<String> event = new Event<>();
        // Added and then removed, this listener leaves the event with no listeners at all.
        Event.Listener<String> never = (evt, done) -> { };
        event.add(never);
        event.remove(never);
        String[] got = {"unset"};
        // The event-less trigger overload; with no listeners left, done runs synchronously and got
        // is null before the assert.
        event.trigger(() -> got[0] = null);
        assertNull(got[0]);
    }

    @Test
    public void aListenerAddedTwiceCountsOnce() {
        Event<Void> event = new Event<>();
        Event.Listener<Void> listener = (evt, done) -> done.onDone();
        event.add(listener);
        // The second add of the same instance adds no entry, so trigger runs the listener once and
        // done fires once.
        event.add(listener);
        int[] fired = {0};
        event.trigger(() -> fired[0]++);
        assertEquals(1, fired[0]);
    }
}
