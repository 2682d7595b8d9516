/* Stand-in for Play Core's OnSuccessListener (obfuscated name). */
package o4;

public interface b_2 {
    void c(Object result);
}
