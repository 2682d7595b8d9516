package encoding;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a form value, so that "+", "/" and "=" survive form decoding on the server.
 */
public class UrlEncoder {

    /** The value in application/x-www-form-urlencoded form, as UTF-8. */
    public static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
