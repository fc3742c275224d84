/*
 * Looks up the device's city once and synchronously. It checks the coarse location permission,
 * takes the first cached fix among the enabled providers and reverse-geocodes it to one address.
 * It stores that address's locality in CommonUtils.city before reporting it. No new location fix
 * is requested, so a device with no cached fix always fails.
 */
package app.coral;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.event.CommonUtils;

/**
 * Finds the city of the device's last known location; without a location permission or a fix it
 * reports onFail.
 */
public class CityLocator {

    private static final CityLocator INSTANCE = new CityLocator();

    public static CityLocator getInstance() {
        return INSTANCE;
    }

    public void locate(Activity activity, CityCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onFail();
            return;
        }
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Providers are tried in the order LocationManager lists them, and the first non-null
            // cached location wins even if another provider's fix is newer.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    location = last;
                    break;
                }
            }
            if (location == null || !Geocoder.isPresent()) {
                callback.onFail();
                return;
            }
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // An address without a locality also fails, and in that case CommonUtils.city keeps
            // its previous value.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                callback.onFail();
            } else {
                CommonUtils.city = addresses.get(0).getLocality();
                callback.onSuccess(CommonUtils.city);
            }
        } catch (Exception e) {
            // Any exception, such as a geocoder I/O error or a revoked permission, is reported as
            // onFail.
            callback.onFail();
        }
    }
}
