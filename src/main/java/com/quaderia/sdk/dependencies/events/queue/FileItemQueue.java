package com.quaderia.sdk.dependencies.events.queue;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.SerializedConverter;

import java.io.File;
import java.io.IOException;

/**
 * Queue kept in a file, so its entries outlive the process; Tape's FileObjectQueue does the work.
 */
public class FileItemQueue extends InMemoryItemQueue {

	/** Converts Serializable entries to and from the bytes kept in the file. */
	public static class Converter extends SerializedConverter {
	}

	public FileItemQueue(File file, Converter converter) throws IOException {
		// Entries already in the file are kept. Every entry must be Serializable for the
		// converter.
		super(new FileObjectQueue(file, converter));
	}
}
