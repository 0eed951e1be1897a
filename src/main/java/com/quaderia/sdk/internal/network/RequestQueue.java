/*
 * A single queue whose daemon thread picks ready requests and hands them to a background executor.
 * add assigns IDs and puts requests in a priority-ordered pending set. take blocks until some
 * pending request has every dependency in completedIds. Success and failure events from the bus
 * update the completed and failed ID sets and wake the thread. The pending queue is also the
 * monitor that guards all of this shared state.
 */
package com.quaderia.sdk.internal.network;

import com.quaderia.sdk.dependencies.events.bus.Subscribe;
import com.quaderia.sdk.internal.XplodeBus;

import com.quaderia.sdk.internal.utils.Logger;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.PriorityQueue;

public final class RequestQueue implements Runnable {
    protected boolean running = false;
    /**
     * Ordered by PriorityComparator; also used as the lock and wait/notify monitor for all queue
     * state.
     */
    protected final PriorityQueue pending = new PriorityQueue(10, new PriorityComparator());
    /**
     * IDs of requests that succeeded, plus -1 once wake has been called.
     */
    protected final LinkedHashSet completedIds = new LinkedHashSet();
    /**
     * IDs of failed requests, kept so that requests added later that depend on them fail at once.
     */
    protected final LinkedHashSet failedIds = new LinkedHashSet();
    /**
     * Maps the ID of each dispatched request to the request until its success or failure event
     * arrives.
     */
    protected final HashMap inProgress = new HashMap();
    /**
     * Read and incremented under the pending lock, so IDs are unique; the first request gets 0.
     */
    protected long nextId = 0L;
    protected Thread thread;
    /**
     * Built eagerly when the class loads, which registers on the bus and starts the network
     * thread.
     */
    static RequestQueue instance = new RequestQueue();

    protected RequestQueue() {
        // Subscribe to request success and failure events
        XplodeBus.bus().register(this);
        this.running = true;
        this.thread = new Thread(this);
        this.thread.setDaemon(true);
        this.thread.setName("Xplode Network");
        this.thread.start();
    }

    public final void add(Request request) {
        if (this.thread == null) {
            throw new IllegalStateException("This network request queue has been shut down!");
        } else {
            synchronized (this.pending) {
                // Only the -2 placeholder is replaced, so a request built with its own ID keeps
                // it; for example the first one added gets 0 and nextId becomes 1.
                if (request.getId() == -2L) {
                    request.setId(this.nextId++);
                }

                // A request queued after one of its dependencies failed is failed the same way.
                if (!Collections.disjoint(request.getDependencies(), this.failedIds)) {
                    request.fail(-3);
                    // The request never runs, so done is opened here to let await return null
                    // instead of blocking.
                    request.done.open();
                    return;
                }

                this.pending.add(request);
                Logger.debug("Queued new request " + request.toString());
                // Wakes take, which may now find this request ready.
                this.pending.notifyAll();
            }
        }
    }

    public final void run() {
        Logger.debug("Xplode network thread ready...");

        while(this.running) {
            try {
                Request request = this.take();
                if (request != null) {
                    // inProgress is written under the pending lock, as the event handlers remove
                    // from it under that lock.
                    synchronized (this.pending) {
                        this.inProgress.put(request.getId(), request);
                    }
                    long startMillis = System.currentTimeMillis();
                    // The network thread goes straight back to take; the outcome comes back
                    // through bus events, not through this call.
                    com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runInBackground(new RequestRunner(this, request, startMillis));
                }
            } catch (InterruptedException e) {
                // The loop goes on while running is true, so an interrupt only makes take start
                // over.
                Logger.debug("Interrupted!", e);
            }
        }

    }

    // Blocks until a pending request has all of its dependencies completed, then removes and returns it
    private Request take() throws InterruptedException {
        Request next = null;
        synchronized (this.pending) {
            while(next == null) {
                Request poll = null;
                // The PriorityQueue iterator has no defined order, so the requests are walked
                // sorted by priority and the first ready one is the highest priority one.
                Object[] ordered = this.pending.toArray();
                // With ascending order, a request of priority 500 is checked before one of 1500.
                Arrays.sort(ordered, this.pending.comparator());
                Iterator iterator = Arrays.asList(ordered).iterator();

                while(iterator.hasNext()) {
                    Request candidate = (Request)iterator.next();
                    boolean satisfied = true;
                    Iterator dependencyIterator = candidate.getDependencies().iterator();

                    while(dependencyIterator.hasNext()) {
                        // A dependency on -1 stays unmet until wake has been called; a request
                        // with no dependencies is ready at once.
                        Long dependencyId = (Long)dependencyIterator.next();
                        if (!this.completedIds.contains(dependencyId)) {
                            satisfied = false;
                        }
                    }

                    if (satisfied) {
                        poll = candidate;
                        break;
                    }
                }

                if (poll == null) {
                    // Waiting releases the lock, and every notifyAll leads to a fresh sort and
                    // scan, because dependencies may have completed in the meantime.
                    this.pending.wait();
                } else {
                    next = poll;
                }
            }

            // Removal happens under the same lock as the scan, so the chosen request cannot be
            // failed and removed by requestFailed in between.
            this.pending.remove(next);
        }

        return next;
    }

    // Marks the -1 dependency as completed, releasing requests that wait on it
    public final void wake() {
        synchronized (this.pending) {
            // -1 is never removed, so after one call every request that waits only on -1 is ready.
            this.completedIds.add(-1L);
            this.pending.notifyAll();
        }
    }

    @Subscribe
    public final void requestSucceeded(com.quaderia.sdk.internal.events.RequestEvents.RequestSucceeded event) {
        synchronized (this.pending) {
            Logger.debug("Request " + event.request + " succeeded, adding to successful request list.");
            this.inProgress.remove(event.request.getId());
            // Recording the ID and notifying lets take release requests that were waiting on it.
            this.completedIds.add(event.request.getId());
            this.pending.notifyAll();
        }
    }

    @Subscribe
    public final void requestFailed(com.quaderia.sdk.internal.events.RequestEvents.RequestFailed event) {
        synchronized (this.pending) {
            // Recorded before the cascade so that add rejects dependents that arrive afterwards.
            this.failedIds.add(event.request.getId());
            Logger.debug("Request " + event.request + " failed, adding to failed request queue...");
            this.inProgress.remove(event.request.getId());
            // A copy is walked, since failing a dependent fails its own dependents in turn.
            Iterator iterator = new ArrayList(this.pending).iterator();

            while(iterator.hasNext()) {
                Request pendingRequest = (Request)iterator.next();
                // The remove result is checked so that only a request still in pending is failed
                // here.
                if (pendingRequest.getDependencies().contains(event.request.getId()) && this.pending.remove(pendingRequest)) {
                    // Dependents leave pending, are failed with -3 and release their await.
                    pendingRequest.fail(-3);
                    pendingRequest.done.open();
                }
            }

            // Wakes take so it rescans the pending set after removals.
            this.pending.notifyAll();
        }
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    private static final class PriorityComparator implements Serializable, Comparator {
        private PriorityComparator() {
        }

        public final int compare(Object o1, Object o2) {
            Request request1 = (Request)o1;
            Request request2 = (Request)o2;
            // Subtraction gives the ascending order: 500 - 1500 = -1000, so a click request sorts
            // before push registration.
            return request1.getPriority() - request2.getPriority();
        }

        PriorityComparator(byte b) {
            this();
        }
    }
}
