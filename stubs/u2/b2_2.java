/* Stand-in for Play services' Preconditions (obfuscated name). */
package u2;

public class b2_2 {
    /** Throws when the object is missing, naming the class it should be. */
    public static void t(Object object, Class<?> type) {
        if (object == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
