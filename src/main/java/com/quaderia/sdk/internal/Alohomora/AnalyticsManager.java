/*
 * Holds one process-wide instance, made by initialize; until then Analytics drops every event.
 * Logged events go into the recorder's queue. When a session ends, Analytics calls scheduleBatch,
 * which hands run to TaskExecutor's runSerially. run drains the whole event queue, groups the
 * events by session id in first-seen order, adds one batch item to the uploader's queue, and then
 * posts BatchEnqueued on the bus.
 */
package com.quaderia.sdk.internal.Alohomora;

import android.content.Context;
import android.text.TextUtils;

import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchItem;
import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchQueueLoader;
import com.quaderia.sdk.internal.Alohomora.Alohomora.BatchUploader;
import com.quaderia.sdk.internal.Alohomora.Orchideous.Event;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventItem;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventQueueLoader;
import com.quaderia.sdk.internal.Alohomora.Orchideous.EventRecorder;
import com.quaderia.sdk.internal.Alohomora.Orchideous.Session;
import com.quaderia.sdk.internal.XplodeBus;
import com.quaderia.sdk.internal.XplodeCore;
import com.quaderia.sdk.internal.utils.StorageUtils;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics manager: keeps the event and batch queues in files, records events, and when a
 * session ends (run() on the analytics lane) moves the recorded events into one batch, grouped by
 * session, for the uploader.
 */
public final class AnalyticsManager implements Runnable {
    /**
     * Read and written only through the class-synchronized static methods.
     */
    private static AnalyticsManager instance = null;

    private final EventRecorder recorder;
    private final BatchUploader uploader;

    private AnalyticsManager(Context context) {
        // The event and batch queue files share one directory and one converter.
        File directory = StorageUtils.filesDirectory(context);
        com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter converter = new com.quaderia.sdk.dependencies.events.queue.FileItemQueue.Converter();
        this.recorder = new EventRecorder(directory, converter);
        this.uploader = new BatchUploader(directory, converter);
        // Loaded here, so events logged right after initialization find their queue.
        new EventQueueLoader(directory, converter).run();
        // The batch queue is loaded synchronously as well, before the constructor returns.
        new BatchQueueLoader(directory, converter).run();
    }

    public static synchronized void initialize(Context context) {
        // Later calls keep the first instance, which holds the application context rather than the
        // caller's context.
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized AnalyticsManager getInstance() {
        return instance;
    }

    /**
     * Events named by the app may not use the SDK's own "__/" prefix; internal events may.
     */
    public final void logEvent(String name, Map parameters, boolean internal) {
        // && binds tighter than ||, so an empty name always fails, and "__/x" fails only when
        // internal is false.
        if (TextUtils.isEmpty(name) || !internal && name.startsWith("__/")) {
            Logger.warn("Invalid event name: " + name);
            return;
        }
        // Each event is stamped with the time it is logged. When enqueue refuses it, the event is
        // dropped and not retried.
        if (!this.recorder.enqueue(new Event(System.currentTimeMillis(), name, parameters))) {
            Logger.debug("Event queue not ready, dropped event " + name);
        }
    }

    final void scheduleBatch() {
        // run is not called here but passed to the task executor.
        com.quaderia.sdk.internal.utils.tasks.TaskExecutor.getInstance().runSerially(this);
    }

    @Override
    public final void run() {
        SynchronizedQueue events = this.recorder.queue;
        SynchronizedQueue batches = this.uploader.queue;
        // Events stay queued until the SDK knows its app and idid.
        if (events == null || batches == null || events.size() == 0 || !XplodeCore.isInitialized()) {
            // Also returns when either queue has not been loaded or there is nothing to send.
            return;
        }

        // Insertion order keeps sessions in the order of their first event.
        Map sessions = new LinkedHashMap();
        while (events.size() > 0) {
            // The head is read and added to its session before it is removed from the queue.
            Event event = ((EventItem) events.peek()).event;
            Session session = (Session) sessions.get(event.sessionId);
            if (session == null) {
                session = new Session();
                session.sessionId = event.sessionId;
                // start is the first event's time and end is the last one's, so events at 100, 250
                // and 400 give start 100 and end 400.
                session.start = event.time;
                session.events = new ArrayList();
                sessions.put(event.sessionId, session);
            }
            session.events.add(event);
            session.end = event.time;
            events.remove();
        }

        AppConfig config = AppConfig.getInstance();
        com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 batch = new com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2();
        batch.id = config.getIdid();
        batch.appHandle = config.handle;
        // The version code is sent as a decimal string.
        batch.buildNumber = String.valueOf(config.versionCode);
        batch.platform = "android";
        batch.sessions = new ArrayList(sessions.values());
        // All drained sessions go into this single batch item.
        batches.add(new BatchItem(batch));
        Logger.debug("Batch of " + sessions.size() + " sessions enqueued");
        // Posted only after the batch is in the upload queue.
        XplodeBus.bus().post(new com.quaderia.sdk.internal.events.AnalyticsEvents.BatchEnqueued());
    }
}
