/* Stand-in for Firebase's FirebaseInstanceIdInternal (obfuscated name): b() = the token task. */
package b5;

public interface a_2 {
    b3.i_2<String> b();
}
