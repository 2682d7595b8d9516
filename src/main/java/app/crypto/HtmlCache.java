package app.crypto;

/**
 * The AES key the app shares with the member server. Login and registration post a new random
 * key with the member message, the password reset takes the key the server issues, and member
 * info at start posts a new one; a push (action 301) replaces it with the pushed key, decrypted
 * with the one held, and a push 100 clears it. The cached html source is decrypted with it and
 * the change-password message is encrypted with it. Blank while no key is held.
 */
public class HtmlCache {

    public static String secureKey;
}
