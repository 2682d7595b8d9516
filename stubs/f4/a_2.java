/* Stand-in for Play Core's AppUpdateInfo (obfuscated name): a = update availability. */
package f4;

public class a_2 {
    /** 1 not available, 2 available, 3 developer-triggered update in progress. */
    public final int a;

    public a_2(int availability) {
        this.a = availability;
    }
}
