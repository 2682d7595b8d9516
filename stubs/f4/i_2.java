/* Stand-in for Play Core's app-update module (obfuscated name): holds the context. */
package f4;

import android.content.Context;

public class i_2 {
    public final Context a;

    public i_2(Context context) {
        this.a = context;
    }
}
