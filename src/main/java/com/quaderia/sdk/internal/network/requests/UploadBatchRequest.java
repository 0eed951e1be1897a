package com.quaderia.sdk.internal.network.requests;

import com.quaderia.sdk.internal.network.Request;
import com.quaderia.sdk.internal.network.RequestException;
import com.quaderia.sdk.internal.utils.HttpRequests;
import com.quaderia.sdk.internal.utils.Logger;
import com.quaderia.sdk.internal.utils.ServerUrls;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Uploads one batch of analytics events to "/batch". Success is posted, so the uploader drops the
 * batch from its queue; a failed batch stays queued for the next try.
 */
public final class UploadBatchRequest extends Request {
    // Waits only on the queue's -1 marker
    private static final HashSet NO_DEPENDENCIES = new HashSet();
    private final com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 batch;

    static {
        NO_DEPENDENCIES.add(-1L);
    }

    public UploadBatchRequest(com.quaderia.sdk.internal.Alohomora.Alohomora.Alohomora_2 batch) {
        super(-2L, NO_DEPENDENCIES);
        this.batch = batch;
    }

    public Object perform() throws RequestException {
        JSONObject json = this.batch.toJson();
        // A batch with no JSON fails with -1 before any network call. No uploaded event is posted,
        // so the batch stays queued.
        if (json == null) {
            throw new RequestException(-1);
        }
        try {
            // The response body is ignored. Any send that does not throw counts as an upload.
            this.send(HttpRequests.openConnection(new URL(ServerUrls.getInstance().analyticsUrl + "/batch"), this.startTime), "POST", json.toString());
        } catch (IOException e) {
            Logger.debug("Failed to upload batch.", e);
            throw new RequestException(-2);
        }
        // Posted only after send returned, so the uploader drops only batches the call completed.
        com.quaderia.sdk.internal.XplodeBus.bus().post(new com.quaderia.sdk.internal.events.AnalyticsEvents.BatchUploaded(this.batch));
        return null;
    }

    public int getPriority() {
        return 2000;
    }
}
