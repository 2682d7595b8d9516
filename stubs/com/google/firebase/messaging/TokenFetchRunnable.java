/* Stand-in for FirebaseMessaging's token fetch: completes the source with the token. */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TokenFetchRunnable implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource<String> source;

    public TokenFetchRunnable(FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        this.messaging = messaging;
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(messaging.blockingGetToken());
    }
}
