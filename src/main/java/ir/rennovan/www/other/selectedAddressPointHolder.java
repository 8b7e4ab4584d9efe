/*
 * Keeps one chosen map point and its address list in static fields, so all code in the process
 * shares a single selection; both stay null until something assigns them.
 */
package ir.rennovan.www.other;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class selectedAddressPointHolder {
    public static LatLng latLng;
    public static List<Address> addresses;

    public static List<Address> getAddresses() {
        return addresses;
    }

    public static void setAddresses(List<Address> addresses) {
        selectedAddressPointHolder.addresses = addresses;
    }

    public static LatLng getLatLng() {
        return latLng;
    }

    public static void setLatLng(LatLng latLng) {
        selectedAddressPointHolder.latLng = latLng;
    }
}
