// Stand-in for Google Maps' SupportMapFragment (Play services do not run here):
// a plain view with a marker dot at the centre and the camera target written under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(getContext(), getMap());
        getMap().view = view;
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        final GoogleMap googleMap = getMap();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    private GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(getActivity().getApplicationContext());
        }
        return map;
    }

    private static class MapView extends View {

        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(0xffe8eaed);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            paint.setColor(0xffd32f2f);
            canvas.drawCircle(x, y, 8 * density, paint);
            LatLng target = map.getCameraPosition().target;
            paint.setColor(0xff202124);
            canvas.drawText(target.latitude + ", " + target.longitude, x, y + 32 * density, paint);
        }
    }
}
