/*
 * Stand-in for the measurement SDK client: runs requests as tasks on executor a against the
 * measurement service; c counts the event ids made up locally. No measurement service is bound in
 * this build, so each request below goes unanswered here; a subclass plays the service.
 */
package u2;

import android.os.Bundle;

import java.util.concurrent.Executor;

public class k1_2 {

    public final Executor a;
    public int c;

    public k1_2(Executor executor) {
        this.a = executor;
    }

    /** Logs an event. */
    public void c(String origin, String name, Bundle extras) {
    }

    public void getMaxUserProperties(String origin, j0_2 receiver) {
    }

    public void getCurrentScreenName(j0_2 receiver) {
    }

    public void getGmpAppId(j0_2 receiver) {
    }

    public void generateEventId(j0_2 receiver) {
    }

    public void getCachedAppInstanceId(j0_2 receiver) {
    }

    public void getCurrentScreenClass(j0_2 receiver) {
    }

    public void clearConditionalUserProperty(String origin, String name, Bundle extras) {
    }

    public void getConditionalUserProperties(String origin, String pick, j0_2 receiver) {
    }

    public void beginAdUnitExposure(String name) {
    }

    public void endAdUnitExposure(String name) {
    }

    public void setConditionalUserProperty(Bundle params) {
    }

    public void getUserProperties(String origin, String pick, boolean includeInternal, j0_2 receiver) {
    }
}
