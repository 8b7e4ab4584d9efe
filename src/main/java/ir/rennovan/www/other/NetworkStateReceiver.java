/*
 * Fans each connectivity broadcast out to the listeners registered through addListener, in the
 * order they were added. The receiver keeps no connection state of its own, so each broadcast is
 * reported afresh even when nothing changed since the last one.
 */
package ir.rennovan.www.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION. On each broadcast it asks the
 * ConnectivityManager for the active network and tells every listener whether it is connected.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Keeps listeners in the order they were added. Adding the same one twice makes it hear each
     * broadcast twice, and nothing here removes a listener.
     */
    protected List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network (null) counts as disconnected, and so does a network that exists but
        // is not yet connected.
        boolean connected = networkInfo != null && networkInfo.isConnected();
        for (NetworkStateReceiverListener listener : listeners) {
            if (connected) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
    }

    public interface NetworkStateReceiverListener {
        public void networkAvailable();

        public void networkUnavailable();
    }
}
