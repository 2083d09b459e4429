/*
 * Encrypts and decrypts UTF-8 strings with one AES key fixed at construction. Output only
 * round-trips through a CipherTool built from the same seed and key. Any failure, such as bad
 * Base64, bad padding or a missing algorithm, is rethrown as CipherException.
 */
package net.ixvatro.sqmk.android.lib.cipher;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a key derived (SHA-256) from seed and key; cipher text is Base64.
 */
public final class CipherTool {

	private final SecretKeySpec secret;

	public CipherTool(int seed, String key) throws CipherException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// The int seed is joined as decimal text, so seed 7 with key "ab" hashes "7ab". The
			// 32-byte SHA-256 digest becomes a 256-bit AES key.
			secret = new SecretKeySpec(md.digest((seed + key).getBytes("UTF-8")), "AES");
		} catch (Exception e) {
			throw new CipherException(e);
		}
	}

	public final String encrypt(String text) throws CipherException {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, secret);
			return Base64.encodeToString(c.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new CipherException(e);
		}
	}

	public final String decrypt(String text) throws CipherException {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, secret);
			return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new CipherException(e);
		}
	}
}
