/*
 * Decrypts a native library shipped as an app asset into a private file named by the current time,
 * checks it, loads it with System.load, and then deletes the file. The constructor does the whole
 * sequence. It turns the key into a 16-digit hex string and decrypts with it. It scans for a
 * marker that starts a header of three text fields (name, version, timestamp), and compares bytes
 * at a fixed offset with an expected signature before loading. getInstance builds one shared
 * instance, whose getters expose the parsed version and timestamp. A failure before the header is
 * parsed leaves version null and timestamp 0.
 */
package jp.altevik.ndk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import net.ixvatro.sqmk.android.lib.IXVATROApplication;

public final class NativeLibLoader {
	private static final String magicHeader;
	private static final String xorSignature;
	/**
	 * Built on the first getInstance call; later calls return it and ignore their arguments.
	 */
	private static NativeLibLoader instance;

	private long timestamp;
	private String version;
	private String name;

	static {
		magicHeader = NdkCipher.decode("20B204A36300039AFE9BAC9D519E449F5A68A679EAF000000024");
		xorSignature = NdkCipher
				.decode("8BD8BAD49C58FE452B90002D189D2D9D3DAD4C9D5D5D6C3D97CDDDDD00000022");
		NativeLibLoader.instance = null;
	}

	private NativeLibLoader(final Context context, final String assetName, final long key) {
		final NdkCipher cipher = NdkCipher.getInstance();
		try {
			final StringBuilder sb = new StringBuilder();
			sb.append(Long.toHexString(key));
			// Key 0x1A gives "1a", which this loop pads to "000000000000001a". A negative key
			// already yields 16 hex digits, so nothing is padded.
			for (int i = sb.length(); i < 16; ++i) {
				sb.insert(0, 0);
			}
			final String fileName = new StringBuilder().append(new Date().getTime())
					.toString();
			final File fileStreamPath = context.getFileStreamPath(fileName);
			try {
				// Mode 0 is Context.MODE_PRIVATE, so the decrypted copy sits in app-private
				// storage under the time-based name.
				final OutputStream outputStream = context.openFileOutput(
						fileName, 0);
				final InputStream assetStream = context.getAssets().open(assetName);
				try {
					cipher.decrypt(sb.toString().getBytes("ISO-8859-1"), assetStream,
							outputStream);
				} catch (Exception ex) {
					IXVATROApplication.printStackTrace(this, ex);
				} finally {
					assetStream.close();
					outputStream.close();
				}
				final byte[] magic = NativeLibLoader.magicHeader.getBytes("ISO-8859-1");
				final int length = magic.length;
				int offset = 0;
				boolean found = false;
				final FileInputStream fileInputStream = new FileInputStream(
						fileStreamPath);
				try {
					final byte[] buffer = new byte[1024];
					// The first length bytes hold the previous read's tail and new data follows at
					// offset length, so a match may begin in that tail.
					final byte[] scan = new byte[length + buffer.length + 4];
					int read;
					for (int position = 0; (read = fileInputStream.read(buffer)) >= 0; position += read) {
						if (read != 0) {
							final int limit = length + read;
							System.arraycopy(buffer, 0, scan, length, read);
							int index = 0;
							while (index < limit) {
								boolean matches = true;
								for (int j = 0; j < magic.length; ++j) {
									if (scan[index + j] != magic[j]) {
										matches = false;
										break;
									}
								}
								if (matches) {
									found = true;
									// index counts from the start of the tail, so subtracting
									// length maps it into the current read. For example, a 4-byte
									// header matched at index 10 in a read that starts at position
									// 1024 gives offset 1030.
									offset = position + (index - length);
									break;
								}
								++index;
							}
							if (found || read < 4) {
								break;
							}
							// keep the tail so a header split across two reads is still found
							System.arraycopy(buffer, read - length, scan, 0, length);
						}
					}
				} finally {
					fileInputStream.close();
				}
				if (!found) {
					return;
				}
				final FileInputStream fieldStream = new FileInputStream(
						fileStreamPath);
				try {
					// Skipping to offset re-reads the marker itself, and it must match again
					// before any field is read.
					fieldStream.skip(offset);
					final byte[] header = new byte[length];
					fieldStream.read(header);
					if (!NativeLibLoader.magicHeader.equals(new String(header))) {
						return;
					}
					this.name = readField(fieldStream);
					this.version = readField(fieldStream);
					try {
						// A timestamp field that is not a number becomes 0.
						this.timestamp = Long.parseLong(readField(fieldStream));
					} catch (NumberFormatException ex3) {
						this.timestamp = 0L;
					}
				} finally {
					fieldStream.close();
				}
				boolean valid = false;
				final FileInputStream signatureStream = new FileInputStream(
						fileStreamPath);
				try {
					// This check does not use the header found above. It skips the first 8 bytes
					// of the file (7 skipped, one read and dropped) and XORs each following byte
					// with 0x7E before comparing it to the signature.
					signatureStream.skip(7L);
					signatureStream.read();
					final byte[] signature = NativeLibLoader.xorSignature
							.getBytes("ISO-8859-1");
					final byte[] data = new byte[signature.length];
					signatureStream.read(data);
					valid = true;
					for (int k = 0; k < data.length; ++k) {
						data[k] ^= 0x7E;
						if (data[k] != signature[k]) {
							valid = false;
							break;
						}
					}
				} finally {
					signatureStream.close();
				}
				// Only a full signature match loads the library, by the decrypted file's absolute
				// path.
				if (valid) {
					System.load(fileStreamPath.toString());
				}
			} finally {
				// the decrypted copy is always removed
				fileStreamPath.delete();
			}
		} catch (Exception ex2) {
			// loading failures are ignored
		}
	}

	/**
	 * Returns an empty string in place of null or an exception, so name and version are never null
	 * once parsing reaches them.
	 */
	private static String readField(final InputStream inputStream) {
		String value = null;
		try {
			value = NdkCipher.getInstance().readString(inputStream);
		} catch (Exception ex) {
			value = "";
		}
		if (value == null) {
			value = "";
		}
		return value;
	}

	public static NativeLibLoader getInstance(final Context context,
			final String assetName, final long key) {
		if (NativeLibLoader.instance == null) {
			NativeLibLoader.instance = new NativeLibLoader(context, assetName, key);
		}
		return NativeLibLoader.instance;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final String getVersion() {
		return this.version;
	}
}
