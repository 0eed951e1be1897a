/*
 * Defines the unit of network work that RequestQueue schedules: subclasses supply perform and a
 * priority, and execute runs perform, then posts a success or failure event on XplodeBus and opens
 * the done condition so any thread blocked in await gets the result. A request starts with ID -2
 * and depends on a set of other request IDs; the queue assigns the real ID and holds the request
 * until those dependencies have completed. The send helper lets subclasses run one signed HTTP
 * exchange on a connection.
 */
package com.quaderia.sdk.internal.network;

import android.os.ConditionVariable;

import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.HttpResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Set;

public abstract class Request {
    /**
     * Shared empty set returned by getDependencies when a request was built with null
     * dependencies, so callers never need a null check.
     */
    protected static final HashSet EMPTY_DEPENDENCIES = new HashSet();
    /**
     * Written by execute and read by await; await only reads it after done has been opened.
     */
    protected Object result;
    /**
     * Taken at construction; subclasses pass it to HttpRequests.openConnection.
     */
    public long startTime;
    protected Set dependencies;
    /**
     * Starts closed, so await blocks until execute finishes or the queue fails the request and
     * opens it.
     */
    protected ConditionVariable done = new ConditionVariable(false);
    // -2 marks a request that has not been given an ID by the queue yet
    protected long id;
    /**
     * Cached text for toString, rebuilt by setId once the queue assigns a real ID.
     */
    private String description;

    public abstract Object perform() throws RequestException;

    /**
     * PriorityComparator sorts ascending, so a smaller value runs first: 500 is taken before 1500.
     */
    public abstract int getPriority();

    public Request(long id, Set dependencies) {
        this.id = id;
        this.dependencies = dependencies;
        this.startTime = System.currentTimeMillis();
        this.description = "Request { ID: " + id + ", type: " + this.getClass().getSimpleName() + " }";
    }

    public final Object execute() {
        if (this.id == -2L) {
            throw new RuntimeException("You cannot execute tasks outside of the network queue.");
        } else {
            // Closing first makes a repeated execute block await callers again until the new
            // result is stored.
            this.done.close();
            this.result = null;

            try {
                this.result = this.perform();
                // Reached only when perform returns normally; a RuntimeException from perform
                // posts no event but still opens done in the finally and propagates.
                this.notifySucceeded();
            } catch (RequestException e) {
                // The result stays null on failure, so await returns null.
                this.fail(e.code);
            } finally {
                this.done.open();
            }

            return this.result;
        }
    }

    public final void fail(int code) {
        // The queue's requestFailed handler records this ID and fails every pending request that
        // depends on it.
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.RequestEvents.RequestFailed(this, code));
    }

    public final void notifySucceeded() {
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.RequestEvents.RequestSucceeded(this));
    }

    public final Object await() {
        // Returns immediately if execute has already finished.
        this.done.block();
        return this.result;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
        this.description = "Request { ID: " + id + ", type: " + this.getClass().getSimpleName() + " }";
    }

    public final Set getDependencies() {
        // Keeps a null dependency set equivalent to an empty one.
        return null != this.dependencies ? this.dependencies : EMPTY_DEPENDENCIES;
    }

    public String toString() {
        return this.description;
    }

    /**
     * Signs and sends the request, with the JSON body unless it is null, and reads the response. A
     * status of 400 or more comes back as a ResponseException.
     */
    protected final HttpResponse send(HttpURLConnection connection, String method, String body) throws IOException {
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.addRequestProperty("Content-Type", "application/json");
            }
            // Signing runs before the body is written because writing opens the connection, after
            // which headers can no longer be added; a request with no body is signed over an empty
            // string.
            HttpRequests.signRequest(connection, body != null ? body : "");
            if (body != null) {
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(body.getBytes("UTF-8"));
                } finally {
                    os.close();
                }
            }
            return HttpRequests.readResponse(connection);
        } finally {
            // Runs after readResponse or after any exception, so the connection is released either
            // way.
            connection.disconnect();
        }
    }
}
