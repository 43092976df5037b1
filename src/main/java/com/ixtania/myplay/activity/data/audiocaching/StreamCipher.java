package com.ixtania.myplay.activity.data.audiocaching;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a downloaded file in place, chunk by chunk in stream order: AES in counter mode under a
 * key derived from the given key text, so running the same over the encrypted bytes (from the
 * same position, see seek) gives the clear ones back. While the cipher is not active the bytes
 * pass unchanged.
 */
public class StreamCipher {

    /** The key text offline tracks are encrypted under. */
    public static final String DOWNLOAD_KEY = "CIPHER_KEY_PLACEHOLDER";

    private final boolean active;
    /** The direction the stream is run in; counter mode transforms both ways alike. */
    private final boolean decrypting;
    private final SecretKeySpec key;
    private Cipher cipher;

    public StreamCipher(String keyText, boolean active, boolean decrypting) {
        this.active = active;
        this.decrypting = decrypting;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            seek(0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Continues the stream at the given byte.
     */
    public void seek(long position) throws GeneralSecurityException {
        byte[] counter = new byte[16];
        long block = position / 16;
        for (int i = 15; i >= 8; i--) {
            counter[i] = (byte) block;
            block >>>= 8;
        }
        cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(counter));
        int skip = (int) (position % 16);
        if (skip > 0) {
            cipher.update(new byte[skip]);
        }
    }

    /**
     * Transforms len bytes of buf from off in place, as the next bytes of the stream.
     */
    public void encrypt(byte[] buf, int off, int len) {
        if (!active || len <= 0) {
            return;
        }
        try {
            if (cipher.update(buf, off, len, buf, off) != len) {
                throw new IllegalStateException("Cipher did not transform the whole chunk");
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
