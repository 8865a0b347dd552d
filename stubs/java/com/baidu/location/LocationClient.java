// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): reports what
// Android's LocationManager reports (GPS if the option opens it, and network), starting with the
// last known fix, on the main thread. With no provider it may ask, it reports TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private BDAbstractLocationListener listener;
    private LocationManager manager;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        boolean asked = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager == null || !manager.getAllProviders().contains(provider)
                    || (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider))) {
                continue;
            }
            try {
                manager.requestLocationUpdates(provider, Math.max(1000, option.scanSpan), 0, this, Looper.getMainLooper());
                asked = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // No location permission: this provider cannot be asked.
            }
        }
        final Location first = last;
        final boolean failed = !asked;
        if (first != null || failed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (failed) {
                        report(new BDLocation(BDLocation.TypeServerError));
                    } else {
                        onLocationChanged(first);
                    }
                }
            });
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.removeUpdates(this);
            manager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation bd = new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        bd.radius = location.getAccuracy();
        bd.direction = location.getBearing();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    bd.province = text(found.get(0).getAdminArea());
                    bd.city = text(found.get(0).getLocality());
                    bd.district = text(found.get(0).getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // No address for this fix.
            }
        }
        report(bd);
        if (option.scanSpan < 1000) {
            stop();
        }
    }

    private void report(BDLocation location) {
        if (listener != null) {
            listener.onReceiveLocation(location);
        }
    }

    private static String text(String s) {
        return s != null ? s : "";
    }
}
