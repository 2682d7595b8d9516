/* Stand-in for FirebaseMessaging's token fetch (obfuscated name): completes the source with the token. */
package g1;

import com.google.firebase.messaging.FirebaseMessaging;

public class t_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final b3.j_2<String> source;

    public t_2(FirebaseMessaging messaging, b3.j_2<String> source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(messaging.blockingGetToken());
    }
}
