// Stand-in for Google Maps' OnMapReadyCallback (Play services do not run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
