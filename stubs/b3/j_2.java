/* Stand-in for Play services' TaskCompletionSource (obfuscated name): a = its task. */
package b3;

public class j_2<T> {
    public final i_2<T> a = new i_2<>();

    public void setResult(T result) {
        a.complete(result, null);
    }

    public void setException(Exception exception) {
        a.complete(null, exception);
    }
}
