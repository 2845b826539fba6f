/*
 * Reports whether an active network exists and is connected, through one shared instance that
 * holds no state.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final NetworkUtil instance = new NetworkUtil();

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // No active network at all, as when the test sets it to null, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
