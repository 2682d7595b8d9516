/* Stand-in for Play Core's AppUpdateManagerFactory holder (obfuscated name): the shared component. */
package f4;

public class d_2 {
    public static z1.h_2 a;
}
