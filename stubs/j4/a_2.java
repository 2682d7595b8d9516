/* Stand-in for Play Core's InstallStateUpdatedListener (obfuscated name). */
package j4;

public interface a_2 {
    void a(Object installState);
}
