package com.quaderia.sdk;

/**
 * Thrown when the SDK is used before {@link Xplode#initialize} or is given an empty id or secret.
 */
public class SDKNotInitializedException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public SDKNotInitializedException(String message) {
		super(message);
	}
}
