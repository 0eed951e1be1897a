/*
 * Checks that FileItemQueue keeps its entries in its file: after three adds and one remove, a new
 * queue on the same file must see the two remaining entries in FIFO order and return null from
 * peek once it is empty.
 */
package com.quaderia.sdk.dependencies.events.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileQueueTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fileQueueKeepsEntriesInOrderAcrossReopening() throws Exception {
		File file = new File(folder.getRoot(), "event_queue");
		FileItemQueue queue = new FileItemQueue(file, new FileItemQueue.Converter());
		queue.add("first");
		queue.add("second");
		queue.add("third");
		queue.remove();

		// A second instance on the same file reads the stored entries instead of starting empty.
		FileItemQueue reopened = new FileItemQueue(file, new FileItemQueue.Converter());
		assertEquals(2, reopened.size());
		assertEquals("second", reopened.peek());
		reopened.remove();
		assertEquals("third", reopened.peek());
		reopened.remove();
		assertNull(reopened.peek());
	}
}
