package com.quaderia.sdk.dependencies.Tergeo.Orchideous;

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
		Orchideous queue = new Orchideous(file, new Orchideous.Alohomora_2());
		queue.Alohomora("first");
		queue.Alohomora("second");
		queue.Alohomora("third");
		queue.Tergeo();

		Orchideous reopened = new Orchideous(file, new Orchideous.Alohomora_2());
		assertEquals(2, reopened.Alohomora());
		assertEquals("second", reopened.Flipendo());
		reopened.Tergeo();
		assertEquals("third", reopened.Flipendo());
		reopened.Tergeo();
		assertNull(reopened.Flipendo());
	}
}
