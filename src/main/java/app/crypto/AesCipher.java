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

public class AesCipher {
    public static byte[] iv = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    public static String encrypt(String input, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] decoded = input.getBytes("UTF-8");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        byte[] encrypted = cipher.doFinal(decoded);
        // Base64-encode the cipher text without line breaks
        if (encrypted != null && encrypted.length != 0) {
            s5.a_2 encoder = new s5.a_2(0, s5.a_2.i, false);
            long encodedLength = (long) ((encrypted.length + 3 - 1) / 3) * 4;
            int lineLength = encoder.c;
            if (lineLength > 0) {
                long lineLengthLong = lineLength;
                encodedLength += (lineLengthLong + encodedLength - 1L) / lineLengthLong * encoder.d;
            }
            if (encodedLength > Integer.MAX_VALUE) {
                String message = "Input array too big, the output array would be bigger (" + encodedLength
                        + ") than the specified maximum size of 2147483647";
                throw new IllegalArgumentException(message);
            }
            if (encrypted.length != 0) {
                s5.b_2.a_2 context = new s5.b_2.a_2();
                encoder.d(encrypted, 0, encrypted.length, context);
                encoder.d(encrypted, 0, -1, context);
                int encodedSize = context.c - context.d;
                encrypted = new byte[encodedSize];
                encoder.b(encrypted, 0, encodedSize, context);
            }
        }
        return new String(encrypted);
    }

    public static String decrypt(String input, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        byte[] decoded = input.getBytes("UTF-8");
        // Base64-decode the input before decrypting it
        s5.a_2 decoder = new s5.a_2(0, s5.a_2.i, false);
        if (decoded != null && decoded.length != 0) {
            s5.b_2.a_2 context = new s5.b_2.a_2();
            decoder.c(decoded, 0, decoded.length, context);
            decoder.c(decoded, 0, -1, context);
            int decodedSize = context.c;
            decoded = new byte[decodedSize];
            decoder.b(decoded, 0, decodedSize, context);
        }
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        byte[] decrypted = cipher.doFinal(decoded);
        return new String(decrypted,"UTF-8");
    }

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
