/*
 * Implements SymmetricCipher with AES in CBC mode and PKCS5 padding, and builds the key that
 * callers pass in through the static generateKey. generateKey hashes a key string from
 * deriveKeyString with SHA-1 and keeps the first 16 bytes. encrypt and decrypt both take that key
 * as their first argument. Both log any failure and return null instead of throwing. The key
 * string is built once, cached in a static field under a lock, and reused by every later call.
 */
package com.ixtania.myplay.xender_encryption;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.ixtania.myplay.activity.util.AppLogger;

final class AesCipher implements SymmetricCipher {

	private static String keySuffixEncoded = "SHVOZ0FtQSRAIUA=";
	private static String keyPrefixEncoded = "NjMwMjg3MDI1";
	/**
	 * Cached output of deriveKeyString, shared across all instances; null until the first call
	 * builds it.
	 */
	private static String derivedKey;
	private static final Object lock = new Object();

	@Override
	public byte[] encrypt(byte[] key, byte[] clear) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			// The IV is a new block-length array left zeroed, and decrypt builds the identical
			// one, which is what lets decrypt reverse encrypt.
			byte[] ivBytes = new byte[cipher.getBlockSize()];
			IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParamSpec);
			// Any exception, such as a key that isn't 16, 24 or 32 bytes long, is caught below and
			// becomes a null return, so callers must check for null.
			return cipher.doFinal(clear);
		} catch (Exception e) {
			AppLogger.logException(e);
			return null;
		}
	}

	@Override
	public byte[] decrypt(byte[] key, byte[] crypt) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
			byte[] ivBytes = new byte[cipher.getBlockSize()];
			IvParameterSpec ivParamSpec = new IvParameterSpec(ivBytes);
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamSpec);
			// A wrong key or damaged input fails the padding check inside doFinal; that is logged
			// and returned as null.
			return cipher.doFinal(crypt);

		} catch (Exception e) {
			AppLogger.logException(e);
			return null;

		}
	}

    static byte[] generateKey(Context context) throws Exception {
        String key = deriveKeyString(context);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            // SHA-1 gives 20 bytes, which the next line logs before the copy cuts them to the 16
            // bytes of an AES-128 key.
            keyBytes = sha.digest(keyBytes);
            AppLogger.log("generateKey lengh", "" + keyBytes.length);
            // use only first 128 bit
            keyBytes = Arrays.copyOf(keyBytes, 16);
        } catch (Exception e) {
            // On a digest failure the raw string bytes are returned unhashed, and their length
            // need not be a valid AES key size.
            AppLogger.log("generateKey", "AES secret key spec error");
        }
        return keyBytes;
    }

    private static String deriveKeyString(Context context) {
        // The first check skips the lock once the string is cached; the second, inside the lock,
        // stops two threads that both saw null from building it twice.
        if (derivedKey != null) {
            return derivedKey;
        }

        synchronized (lock) {
            if (derivedKey != null) {
                return derivedKey;
            }
            String keyPrefix = new String(Base64.decode(keyPrefixEncoded, Base64.DEFAULT));
            String keySuffix = new String(Base64.decode(keySuffixEncoded, Base64.DEFAULT));
            // Both stored pieces are decoded, joined prefix first, then Base64-encoded again;
            // Base64.DEFAULT ends the output with a line break, which becomes part of the hashed
            // key string.
            derivedKey = Base64.encodeToString((keyPrefix + keySuffix).getBytes(), Base64.DEFAULT);

            return derivedKey;
        }
    }

}
