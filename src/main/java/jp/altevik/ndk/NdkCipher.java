/*
 * Offers byte and string helpers through a lazily created singleton; decode is static and needs no
 * instance. decrypt copies the input to the output in 1024-byte chunks until read returns -1.
 * readString takes bytes one at a time to build a single field.
 */
package jp.altevik.ndk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes nothing, on purpose: the library's strings and the native library stay hidden.
 * decode hands its text back as given and decrypt copies the stream unchanged.
 */
public final class NdkCipher {
	private static NdkCipher instance;

	private NdkCipher() {
	}

	public static synchronized NdkCipher getInstance() {
		if (NdkCipher.instance == null) {
			NdkCipher.instance = new NdkCipher();
		}
		return NdkCipher.instance;
	}

	/**
	 * Returns the text as given.
	 */
	public static String decode(final String text) {
		return text;
	}

	/**
	 * Copies the stream unchanged; the key is not used.
	 */
	public final void decrypt(final byte[] key, final InputStream in,
			final OutputStream out) throws IOException {
		final byte[] buffer = new byte[1024];
		int read;
		// A read of 0 bytes writes nothing and loops again; only -1 ends the copy. Neither stream
		// is closed here, so the caller still owns both.
		while ((read = in.read(buffer)) >= 0) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Reads one NUL-terminated ISO-8859-1 field; null at the end of the stream.
	 */
	public final String readString(final InputStream in) throws IOException {
		final ByteArrayOutputStream field = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		// Stops at a NUL, which is consumed but not stored, or at the end of the stream. Bytes 41
		// 42 00 give "AB", an immediate NUL gives "", and an immediate end gives null.
		while (b > 0) {
			field.write(b);
			b = in.read();
		}
		return field.toString("ISO-8859-1");
	}
}
