/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, carrying the cipher text as single-line
 * Base64. encrypt goes from UTF-8 bytes to the cipher and then to Base64, and decrypt undoes those
 * steps in reverse order. Both build the key from the key string's UTF-8 bytes and use the shared
 * static iv, so decrypting only works with the same key string and iv contents. The quiet variants
 * turn checked exceptions into a null result.
 */
package app.crypto;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.BaseNCodec;

public class AesCipher {
    /**
     * Used by every call in both directions. It is 16 bytes to match the AES block size, and
     * because it is public and mutable, its contents must be the same when decrypting as when
     * encrypting.
     */
    public static byte[] iv = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    public static String encrypt(String input, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] decoded = input.getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // AES accepts only 16-, 24- or 32-byte keys, so the key string's UTF-8 length must be one
        // of these or init throws InvalidKeyException.
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        // PKCS5 padding always adds at least one byte, so 5 input bytes give 16 bytes of cipher
        // text and 16 input bytes give 32.
        byte[] encrypted = cipher.doFinal(decoded);
        // Base64-encode the cipher text without line breaks
        if (encrypted != null && encrypted.length != 0) {
            Base64 encoder = new Base64(0, Base64.CHUNK_SEPARATOR, false);
            // Every 3 bytes become 4 characters, rounded up: 16 bytes give (16 + 2) / 3 = 6
            // groups, so 24 characters. The line length is 0 here, so the next branch adds
            // nothing.
            long encodedLength = (long) ((encrypted.length + 3 - 1) / 3) * 4;
            int lineLength = encoder.lineLength;
            if (lineLength > 0) {
                long lineLengthLong = lineLength;
                encodedLength += (lineLengthLong + encodedLength - 1L) / lineLengthLong * encoder.chunkSeparatorLength;
            }
            if (encodedLength > Integer.MAX_VALUE) {
                String message = "Input array too big, the output array would be bigger (" + encodedLength
                        + ") than the specified maximum size of 2147483647";
                throw new IllegalArgumentException(message);
            }
            if (encrypted.length != 0) {
                BaseNCodec.Context context = new BaseNCodec.Context();
                encoder.encode(encrypted, 0, encrypted.length, context);
                // A length of -1 signals end of input, which flushes the last partial group and
                // its '=' padding.
                encoder.encode(encrypted, 0, -1, context);
                int encodedSize = context.pos - context.readPos;
                encrypted = new byte[encodedSize];
                encoder.readResults(encrypted, 0, encodedSize, context);
            }
        }
        return new String(encrypted);
    }

    public static String decrypt(String input, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] decoded = input.getBytes("UTF-8");
        // Base64-decode the input before decrypting it
        Base64 decoder = new Base64(0, Base64.CHUNK_SEPARATOR, false);
        if (decoded != null && decoded.length != 0) {
            BaseNCodec.Context context = new BaseNCodec.Context();
            decoder.decode(decoded, 0, decoded.length, context);
            // The end-of-input call flushes any trailing partial group. The context started empty,
            // so pos is the whole decoded length.
            decoder.decode(decoded, 0, -1, context);
            int decodedSize = context.pos;
            decoded = new byte[decodedSize];
            decoder.readResults(decoded, 0, decodedSize, context);
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        // A decoded length that is not a multiple of 16 throws IllegalBlockSizeException, and a
        // wrong key or iv usually fails here with BadPaddingException.
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted,"UTF-8");
    }

    /**
     * Prints the stack trace and returns null on any checked failure. Unchecked exceptions, such
     * as the IllegalArgumentException for oversized output, still propagate.
     */
    public static String encryptQuietly(String input, String key) {
        try {
            return encrypt(input, key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same contract as encryptQuietly: a wrong key or malformed input gives null rather than an
     * exception.
     */
    public static String decryptQuietly(String input, String key) {
        try {
            return decrypt(input, key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
