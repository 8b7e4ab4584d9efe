/*
 * Calls NetworkStateReceiver.onReceive directly three times with a CONNECTIVITY_ACTION intent,
 * each time after setting the active network on the ConnectivityManager shadow, and logs which
 * listener callback runs. The expected log shows that no active network and a disconnected Wi-Fi
 * network both count as unavailable, and only a connected one as available. It also shows that
 * each broadcast gives exactly one callback.
 */
package ir.rennovan.www.other;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens retry their last request from networkAvailable: the receiver must tell a
 * connected network from none.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void tellsListenersWhetherTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<String> heard = new ArrayList<>();
        // The receiver is never registered; calling onReceive by hand makes each delivery
        // synchronous, so the log is complete when it is checked.
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        receiver.addListener(new NetworkStateReceiver.NetworkStateReceiverListener() {
            @Override
            public void networkAvailable() {
                heard.add("available");
            }

            @Override
            public void networkUnavailable() {
                heard.add("unavailable");
            }
        });
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // No active network info at all is the first unavailable case.
        shadowOf(manager).setActiveNetworkInfo(null);
        receiver.onReceive(context, intent);
        // A Wi-Fi network that exists but is DISCONNECTED must still be reported as unavailable,
        // so having a network is not enough.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        receiver.onReceive(context, intent);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(context, intent);

        // toString keeps the order of the calls, so this checks the sequence as well as the
        // counts.
        assertEquals("[unavailable, unavailable, available]", heard.toString());
    }
}
