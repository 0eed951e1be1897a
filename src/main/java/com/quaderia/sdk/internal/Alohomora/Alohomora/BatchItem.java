/*
 * Wraps one Alohomora_2 batch as a serializable queue item, so batches can wait in a file-backed
 * or in-memory queue until uploaded.
 */
package com.quaderia.sdk.internal.Alohomora.Alohomora;

import com.quaderia.sdk.dependencies.events.queue.QueueItem;

import java.io.Serializable;

public final class BatchItem implements QueueItem, Serializable {
        private static final long serialVersionUID = -9079654900672169913L;
        Alohomora_2 batch;

        public BatchItem(){}

        public BatchItem(Alohomora_2 batch){
                this.batch = batch;
        }

}
