/*
 * Lets the user pick a point on a Google map and returns it to the calling activity. The map loads
 * asynchronously. onMapReady either requests location permission or goes straight to mapReady,
 * which turns on the my-location layer, moves to a default point and registers a listener that
 * centres the camera on the first fix only. onResume registers that listener again and onPause
 * removes it. The search box geocodes a place name and moves there. The OK button stores the
 * camera centre in selectedAddressPointHolder and finishes with RESULT_OK.
 */
package ir.rennovan.www;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ir.rennovan.www.jsonparser.JsonHandler;
import ir.rennovan.www.other.customToast;
import ir.rennovan.www.other.selectedAddressPointHolder;
import ir.rennovan.www.other.wattingPage;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class map extends AppCompatActivity implements OnMapReadyCallback {

	/**
	 * Request code that ties requestPermissions to the matching case in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 99;
	private GoogleMap mMap;
	private LocationManager locationManager;
	private LocationListener myLocationListener;

	LatLng latestLatLng = null;
	String address = "";
	Button btn_ok;
	ImageButton btn_search;
	/**
	 * Set true after the first automatic centring, so later fixes do not pull the camera away
	 * while the user pans; it stays true for the life of this instance.
	 */
	boolean isLocationFind = false;

	Animation fadeIn;
	LinearLayout lyt_search;

	JsonHandler obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		lyt_search = (LinearLayout) findViewById(R.id.lyt_search);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_search = (ImageButton) findViewById(R.id.btn_search);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map arrives later through onMapReady; until then mMap is null.
		mapFragment.getMapAsync(this);

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The chosen point is the camera centre, not a tapped marker. If the map is
					// not ready, mMap is null and the catch shows the same error toast.
					LatLng latLng = mMap.getCameraPosition().target;

					// Both coordinates must be non-zero, so a camera at 0,0 is rejected, as is any
					// point exactly on the equator or the prime meridian.
					if (latLng.latitude != 0 && latLng.longitude != 0) {
						selectedAddressPointHolder.setLatLng(latLng);

						Intent intent = new Intent();
						// The extra is only a fixed label; the coordinates reach the caller
						// through selectedAddressPointHolder.
						intent.putExtra("address", "ثبت شد");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						customToast.showErrorSelectMap(map.this);
					}
				} catch (Exception e) {
					customToast.showErrorSelectMap(map.this);
				}
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onMapSearch();
			}
		});


		// check if gps service is active or not for user
		if (isGPSEnabled(this) == false) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);

			TextView myMsg = new TextView(this);
			myMsg.setText("موقعیت مکانی");
			myMsg.setPadding(0, 20, 40, 0);
			myMsg.setTextColor(Color.BLACK);
			myMsg.setGravity(Gravity.RIGHT);
			myMsg.setTextSize(16);

			// Yes opens the system location settings; No only closes the dialog. The check runs
			// once, in onCreate.
			dialog.setCustomTitle(myMsg)
					.setMessage("موقعیت مکانی شما غیرفعال است. آیا مایل به فعال کردن آن هستید؟")
					.setPositiveButton("بله", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton("خیر", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
	}

	@Override
	protected void onResume() {
		// Restores the updates removed in onPause. Before permission is granted, checkLocation
		// just returns.
		checkLocation();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The null check covers a pause that comes before any listener was created.
		if (myLocationListener != null)
			locationManager.removeUpdates(myLocationListener);
		super.onPause();
	}

	/**
	 * Geocodes the search text and moves to the first match at zoom 15. Empty text, no match or a
	 * network error leave the camera where it is; a network error also shows an internet-error
	 * toast.
	 */
	public void onMapSearch() {
		EditText locationSearch = (EditText) findViewById(R.id.txt_search);
		String location = locationSearch.getText().toString();
		List<Address> addressList = null;

		if (location != null && !location.equals("")) {
			Geocoder geocoder = new Geocoder(this);
			try {
				addressList = geocoder.getFromLocationName(location, 1);
			} catch (IOException e) {
				e.printStackTrace();
				customToast.showerrorInternet(this);
			}
			if (addressList != null && !addressList.isEmpty()) {
				Address address = addressList.get(0);
				LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			}
		}
	}

	/**
	 * Manipulates the map once available.
	 * This callback is triggered when the map is ready to be used.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;
		lyt_search.setVisibility(View.VISIBLE);
		lyt_search.startAnimation(fadeIn);
		// Either fine or coarse permission is enough. Only when both are missing is the request
		// made, and mapReady then runs from onRequestPermissionsResult.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		} else {
			mapReady();
		}
	}

	public void mapReady() {

		// Checked again because mapReady is also reached from the permission callback, and
		// setMyLocationEnabled needs one of these permissions.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		mMap.setMyLocationEnabled(true);
		mMap.getUiSettings().setMyLocationButtonEnabled(true);
		mMap.getUiSettings().setCompassEnabled(true);
		userLocationFAB();

		// Fixed default centre at zoom 10, kept until the first location fix moves the camera in
		// to zoom 15.
		LatLng latLng = new LatLng(32.6444566, 51.6674625);
		changeMainMarkerPosition(latLng, 10);
		// Registers updates now that both the map and permission exist; the earlier call from
		// onResume may have returned early.
		checkLocation();
	}

	/**
	 * The button moves to the my-location layer's current fix at zoom 15 and does nothing while no
	 * fix is known.
	 */
	private void userLocationFAB() {
		FloatingActionButton MyLocationButton = (FloatingActionButton) findViewById(R.id.myLocationButton);
		MyLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMap.getMyLocation() != null) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							new LatLng(mMap.getMyLocation().getLatitude(),
									mMap.getMyLocation().getLongitude()), 15));
				}
			}
		});
	}

	/**
	 * Animates the camera to the point at the given zoom; no marker is added.
	 */
	public void changeMainMarkerPosition(LatLng latlon, int zoom) {
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlon, zoom));
	}

	/**
	 * True when Wi-Fi or mobile data reports connected; any other network type counts as
	 * disconnected.
	 */
	public static boolean isInternetConnected(Context ctx) {
		ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi != null && wifi.isConnected()) { // connected by wifi
			return true;
		} else if (mobile != null && mobile.isConnected()) {// connected by mobile network
			return true;
		}

		return false;
	}

	/**
	 * Looks only at the GPS provider, so a device with only network location on counts as
	 * disabled.
	 */
	public boolean isGPSEnabled(Context mContext) {
		LocationManager locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Registers a single listener, removing any earlier one first, so repeated calls from onResume
	 * and mapReady do not stack listeners.
	 */
	public void checkLocation() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (myLocationListener != null)
			locationManager.removeUpdates(myLocationListener);

		myLocationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				// Acts only until the first successful centring, and only once the map exists.
				if (!isLocationFind && mMap != null) {
					// check if internet connected and gps disable
					if (!isGPSEnabled(map.this)) {
						// With GPS off and no connection nothing happens. With a connection, the
						// camera goes to the network provider's last known location rather than
						// the delivered one.
						if (!isInternetConnected(map.this)) {
						} else {
							// check for current location
							Location lc = null;
							if (locationManager != null) {
								lc = locationManager
										.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
								if (lc != null) {
									LatLng ll = new LatLng(lc.getLatitude(), lc.getLongitude());
									createMarker(ll);
									isLocationFind = true;
								}
							}
						}
					} else {
						// gps enable
						if (location != null) {
							if (ActivityCompat.checkSelfPermission(map.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(map.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
								return;
							}
							if (locationManager != null) {
								// get current location
								Location lc = locationManager
										.getLastKnownLocation(LocationManager.GPS_PROVIDER);
								if (lc != null) {
									LatLng ll = new LatLng(lc.getLatitude(), lc.getLongitude());
									createMarker(ll);
									isLocationFind = true;
								}

							}
						}
					}
				}
			}
		};


		// GPS updates every 1000 ms or 1 m. Network updates are added only when GPS is off and the
		// network provider is on; these feed the GPS-off branch above.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER, 1000, 1,
				myLocationListener);
		if (!isGPSEnabled(this) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 1,
					myLocationListener);
	}

	/**
	 * Moves the camera to the point at zoom 15; no marker object is created.
	 */
	public void createMarker(LatLng ll) {
		mMap.getUiSettings().setCompassEnabled(true);
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 15));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Only grantResults[0], the fine-location entry, decides. An empty array from a cancelled
		// request counts as denied.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mapReady();
				} else {
					customToast.showShowErrorNotPermitionlocvation(this);
				}
				return;
			}
		}
	}

	/**
	 * Reverse-geocodes one result and joins its address lines with newlines, e.g. lines A and B
	 * give "A\nB\n". An empty result list makes get(0) throw, and the catch then returns "".
	 */
	private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
		String strAdd = "";
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		try {
			List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
			if (addresses != null) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder("");

				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
				}
				strAdd = strReturnedAddress.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAdd;
	}

	/**
	 * Builds "feature, locality, admin area, country" from the first match. A null part appears as
	 * "null" through string concatenation. An empty list or any exception gives "".
	 */
	public String getLocationAddress(LatLng latLng) {
		String str = "";
		double latitude = latLng.latitude;
		double longitude = latLng.longitude;
		try {
			Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
			List<android.location.Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses.isEmpty()) {
				str = "";
			} else {
				if (addresses.size() > 0) {
					str = addresses.get(0).getFeatureName() + ", "
							+ addresses.get(0).getLocality() + ", "
							+ addresses.get(0).getAdminArea() + ", "
							+ addresses.get(0).getCountryName();
				}
			}
		} catch (Exception e) {
			str = "";
		}

		return str;
	}

	/**
	 * When Play Services is unavailable, shows its own error dialog with request code 0 before
	 * returning false.
	 */
	private boolean isGooglePlayServicesAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (status == ConnectionResult.SUCCESS) {
			return true;
		} else {
			GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
			return false;
		}
	}

	/**
	 * Renders a view off-screen into a bitmap; context must be an Activity because of the cast.
	 * Raw pixel counts passed to measure carry no mode bits, so they act as UNSPECIFIED specs and
	 * the bitmap takes the view's own measured size.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {

		DisplayMetrics displayMetrics = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;

	}

	/**
	 * Each lookup swallows its own exception, so the result is sent whatever the response layout.
	 */
	private void parsAddress(JSONObject obj) {

		try {
			obj.getJSONArray("results").
					getJSONArray(0).
					getJSONObject(0).
					getString("short_name");
		} catch (Exception e) {

		}

		try {

			obj.getJSONArray("address_components").
					getJSONArray(0);
		} catch (Exception e) {

		}

		try {

			obj.getJSONArray("results").
					getJSONObject(0);
		} catch (Exception e) {

		}


		// latestLatLng must be non-null here; otherwise the dereference throws and onPostExecute's
		// catch drops the result without finishing.
		Intent data = new Intent();
		data.putExtra("lat", latestLatLng.latitude);
		data.putExtra("lng", latestLatLng.longitude);
		data.putExtra("address", getCompleteAddressString(latestLatLng.latitude, latestLatLng.longitude));
		setResult(RESULT_OK, data);
		finish();

	}

	/**
	 * Fetches a URL on a background thread behind the shared waiting page and passes any non-null
	 * response to parsAddress, which finishes the activity.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		String url = "";

		public JSONParse(String url) {
			this.url = url;
		}

		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!wattingPage.isshow()) {
				wattingPage.showwaitting(map.this);
			}
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// Reassigns the shared obj field on each run, so the field holds the handler of the
			// most recent task.
			obj = new JsonHandler(map.this);
			return obj.fetchJSON(url);
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (wattingPage.isshow()) {
				wattingPage.dismiswaitting();
			}

			if (json != null) {
				try {
					parsAddress(json);
				} catch (Exception e) {

				}
			}
		}

		private JSONObject optimizejson(JSONObject json) {
			try {
				if (json.toString().contains("[[")) {
					String fix = json.toString().replace("[[", "[").replace("]]", "]");
					json = new JSONObject(fix);
				}
			} catch (Exception e) {

			}
			return json;
		}
	}

}
