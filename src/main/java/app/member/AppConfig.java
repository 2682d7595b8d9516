/*
 * Holds process-wide static settings shared by the member screens. BaseActivity reads the base
 * URL, minVersion and versionCode from here when it builds its server request.
 */
package app.member;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public class AppConfig {

    public static String baseUrl = "";

    /**
     * The game the uploaded records belong to, posted as "code" with them.
     */
    public static String code = "dragon";

    /**
     * BaseActivity.onStart takes its refresh-only path only once this differs from this initial
     * value.
     */
    public static String minVersion = "20210101000000";

    public static String memberType;

    public static int versionCode;

    public static long lastCheckTime;

    public static long lastUpdate;

    /**
     * Entry i of bitMasks covers the low i+1 bits, so it is one less than twice powersOfTwo[i]; at
     * i = 3 that gives 8 and 15.
     */
    public static final int[] powersOfTwo = {1, 2, 4, 8, 16, 32, 64, 128, 256};

    public static final int[] bitMasks = {1, 3, 7, 15, 31, 63, 127, 255, 511};

    /**
     * Registers a default-network callback; any exception, such as a null connectivity service, is
     * swallowed and nothing is registered.
     */
    public static void watchNetwork(Context applicationContext){
        try{
            /** watch the network state **/

            ConnectivityManager connectivityManager = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {

                }

                @Override
                public void onLost(Network network) {
                }
            });
        }catch (Exception ignored){ }
    }
}
