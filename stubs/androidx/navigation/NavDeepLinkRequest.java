/* Stand-in for androidx.navigation's NavDeepLinkRequest: the request an intent makes. */
package androidx.navigation;

import android.content.Intent;
import android.net.Uri;

public class NavDeepLinkRequest {

    public final Uri uri;
    public final String action;

    public NavDeepLinkRequest(Intent intent) {
        uri = intent.getData();
        action = intent.getAction();
    }
}
