package com.norlerio.enterprise.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norlerio.android.framework.NorlerioActivity;
import com.norlerio.android.framework.NorlerioPermission;

/**
 * The device's location as strings for the API; both are empty until a location is known.
 */
public class LocationHelper {
    private static String longitude = "";
    private static String latitude = "";

    public static String getLongitude() {
        return longitude;
    }

    public static String getLatitude() {
        return latitude;
    }

    /**
     * Asks for the location permission. When it is granted, the device's last known location
     * is stored and onDone runs; when it is refused, only onRefused runs.
     */
    public static void requestLocation(NorlerioActivity activity, Runnable onDone, Runnable onRefused) {
        NorlerioPermission.Builder(activity)
                .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .setRunnableOnSuccess(() -> {
                    readLastKnownLocation(activity);
                    onDone.run();
                })
                .setRunnableOnFail(onRefused)
                .build()
                .request();
    }

    /**
     * Takes the newest fix among the enabled providers; keeps the old values when there is none.
     */
    @SuppressLint("MissingPermission")
    private static void readLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            longitude = String.valueOf(best.getLongitude());
            latitude = String.valueOf(best.getLatitude());
        }
    }
}
