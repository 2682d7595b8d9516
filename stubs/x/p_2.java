/* Stand-in for androidx.core.app.TaskStackBuilder (obfuscated name): a new task of intents. */
package x;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class p_2 {

    public final ArrayList<Intent> j = new ArrayList<>();
    private final Context context;

    public p_2(Context context) {
        this.context = context;
    }

    /** Adds the intent; the app's activities declare no parent, so none is added before it. */
    public p_2 d(Intent intent) {
        j.add(intent);
        return this;
    }

    /** Starts the intents as a new task, the last on top. */
    public void h() {
        if (j.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        Intent[] intents = j.toArray(new Intent[0]);
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivities(intents);
    }
}
