/*
 * Checks that AesCipher returns text with markup and non-ASCII characters unchanged after an
 * encrypt and decrypt under one key, and that the quiet decrypt returns null for a different key
 * instead of throwing.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AesCipherTest {

    private static final String KEY = "0123456789abcdef0123456789abcdef";

    @Test
    public void decryptGivesTheTextBack() throws Exception {
        String text = "<email>a@b.example</email> \u00e9\u00e8";
        assertEquals(text, AesCipher.decrypt(AesCipher.encrypt(text, KEY), KEY));
    }

    @Test
    public void wrongKeyGivesNull() {
        String encrypted = AesCipher.encryptQuietly("member message", KEY);
        assertNull(AesCipher.decryptQuietly(encrypted, "fedcba9876543210fedcba9876543210"));
    }
}
