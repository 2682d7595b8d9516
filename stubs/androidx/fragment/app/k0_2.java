/* Stand-in for androidx.navigation's NavDeepLinkRequest (obfuscated name): the request an intent makes. */
package androidx.fragment.app;

import android.content.Intent;
import android.net.Uri;

public class k0_2 {

    public final Uri uri;
    public final String action;

    public k0_2(Intent intent) {
        uri = intent.getData();
        action = intent.getAction();
    }
}
