/*
 * Stand-in for the measurement SDK's conditional user property tasks: with extras it clears one,
 * with a receiver it asks for them.
 */
package u2;

import android.os.Bundle;

public final class x0_2 implements Runnable {

    private final k1_2 sdk;
    private final String origin;
    private final String name;
    private final Bundle extras;
    private final j0_2 receiver;

    public x0_2(k1_2 sdk, String origin, String name, Bundle extras) {
        this(sdk, origin, name, extras, null);
    }

    public x0_2(k1_2 sdk, String origin, String pick, j0_2 receiver) {
        this(sdk, origin, pick, null, receiver);
    }

    private x0_2(k1_2 sdk, String origin, String name, Bundle extras, j0_2 receiver) {
        this.sdk = sdk;
        this.origin = origin;
        this.name = name;
        this.extras = extras;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver == null) {
            sdk.clearConditionalUserProperty(origin, name, extras);
        } else {
            sdk.getConditionalUserProperties(origin, name, receiver);
        }
    }
}
