/*
 * Encrypts a string with AES and returns the ciphertext as upper-case hexadecimal. The 128-bit key
 * is not the parameter itself: a SHA1PRNG SecureRandom is seeded with the parameter's bytes, and
 * KeyGenerator draws the key from it.
 */
package com.obdetia.combination.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密类
 *
 */
public final class AesEncryptor {

    public static String encrypt(String paramForKey, String str) {
        byte[] result = null;
        try {
            byte[] keySeedBytes = paramForKey.getBytes();
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = SecureRandom.getInstance(
                    "SHA1PRNG", "Crypto");
            secureRandom.setSeed(keySeedBytes);

            keyGenerator.init(128, secureRandom);
            byte[] raw = keyGenerator.generateKey().getEncoded();
            byte[] originalForm = str.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            // ECB mode encrypts each 16-byte block on its own, so equal plaintext blocks give
            // equal ciphertext blocks, and zero-byte padding fills out the final block.
            Cipher cipher = Cipher.getInstance("AES/ECB/ZeroBytePadding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            result = cipher.doFinal(originalForm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toHex(result);
    }

    private static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(buf.length * 2);
        String digits = "0123456789ABCDEF";
        // Each byte becomes two hex digits, high nibble first; for example, byte -1 gives 'FF'
        // because (-1 >> 4) & 0xf is 15, and 0x0A gives '0A'.
        for (byte b : buf) {
            result.append(digits.charAt((b >> 4) & 0xf)).append(
                    digits.charAt((b) & 0xf));
        }
        return result.toString();
    }

}
