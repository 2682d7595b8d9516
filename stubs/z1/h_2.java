/* Stand-in for Play Core's app-update component (obfuscated name): provides the one update manager. */
package z1;

import f4.b_2;
import f4.i_2;

public class h_2 {

    public final ipc.callback.q_2 p;

    public h_2(final i_2 module) {
        p = new ipc.callback.q_2() {
            private b_2 manager;

            @Override
            public synchronized Object a() {
                if (manager == null) {
                    manager = new b_2(module.a);
                }
                return manager;
            }
        };
    }
}
