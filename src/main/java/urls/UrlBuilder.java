package urls;

/**
 * Joins the server's base URL and a call path into one request URL.
 */
public class UrlBuilder {

    /** Appends base then path to the builder and returns the whole text, e.g. base + "/upload". */
    public static String buildUrl(StringBuilder builder, String base, String path) {
        builder.append(base);
        builder.append(path);
        return builder.toString();
    }
}
