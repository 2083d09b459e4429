/*
 * A checked exception that only wraps the cause of a failed cipher step.
 */
package net.ixvatro.sqmk.android.lib.cipher;

/**
 * Exception for bad cipher input
 */
public final class CipherException extends Exception {

	public CipherException(Throwable cause) {
		super(cause);
	}
}
