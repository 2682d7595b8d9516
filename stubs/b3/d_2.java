/* Stand-in for Play services' OnCompleteListener (obfuscated name). */
package b3;

public interface d_2<T> {
    void e(i_2<T> task);
}
