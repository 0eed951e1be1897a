package com.quaderia.sdk.dependencies.Tergeo.Orchideous;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.SerializedConverter;

import java.io.File;
import java.io.IOException;

/**
 * Queue kept in a file, so its entries outlive the process; Tape's FileObjectQueue does the work.
 */
public class Orchideous extends Tergeo {

	/** Converts Serializable entries to and from the bytes kept in the file. */
	public static class Alohomora_2 extends SerializedConverter {
	}

	public Orchideous(File file, Alohomora_2 converter) throws IOException {
		super(new FileObjectQueue(file, converter));
	}
}
