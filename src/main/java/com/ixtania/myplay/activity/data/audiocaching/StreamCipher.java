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
 * key derived from the given key text, so running the same over the encrypted bytes gives the
 * clear ones back. While the cipher is not active the bytes pass unchanged.
 */
public class StreamCipher {

    private final boolean active;
    /** The direction the stream is run in; counter mode transforms both ways alike. */
    private final boolean decrypting;
    private final Cipher cipher;

    public StreamCipher(String keyText, boolean active, boolean decrypting) {
        this.active = active;
        this.decrypting = decrypting;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"),
                    new IvParameterSpec(new byte[16]));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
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
