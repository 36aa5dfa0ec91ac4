/*
 * Reverse-geocodes a "latitude,longitude" string with the platform Geocoder on a background thread
 * and passes the addresses found, as LocationInfo entries, to a weakly held PlaceListener. geocode
 * builds the Geocoder from the Context held by geocoderService. The listener is reached through
 * notifyListener from both onPostExecute and onCancelled, and cancellation reports null.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.location.Address;
import android.location.Geocoder;

import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.model.LocationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class GeocoderSearchTask extends ExAsyncTask {
    final GoogleGeocoderService geocoderService;
    final WeakReference listenerRef;
    final String coordinates;
    final int maxResults;

    GeocoderSearchTask(GoogleGeocoderService googleGeocoderService, WeakReference weakReference, String str, int i) {
        this.geocoderService = googleGeocoderService;
        this.listenerRef = weakReference;
        this.coordinates = str;
        this.maxResults = i;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return geocode();
    }

    @Override
    protected void onCancelled(Object obj) {
        notifyCancelled((List) obj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        notifyResult((List) obj);
    }

    private void notifyListener(List<LocationInfo> list) {
        PlaceListener placeListener = (PlaceListener) this.listenerRef.get();
        if (placeListener != null) {
            placeListener.onPlace(list);
        }
    }

    protected List<LocationInfo> geocode(Void... voidArr) {
        ArrayList<LocationInfo> arrayList = new ArrayList<>();
        // Any failure below, such as a missing comma, a non-numeric part or an IOException from
        // the Geocoder, lands in the catch and yields the entries built so far, often an empty
        // list rather than null.
        try {
            // Coordinates are given as "latitude,longitude"
            String[] strArrSplit = this.coordinates.split(",");
            double d = Double.parseDouble(strArrSplit[0]);
            double d2 = Double.parseDouble(strArrSplit[1]);
            // A blocking lookup, which is why it runs in the background step; maxResults caps how
            // many addresses are asked for.
            List<Address> fromLocation = new Geocoder(this.geocoderService.mContext).getFromLocation(d, d2, this.maxResults);
            if (fromLocation == null) {
                // This is the only path that yields null apart from cancellation; every other
                // failure gives a list.
                return null;
            }
            for (int i = 0; i < fromLocation.size(); i++) {
                Address address = fromLocation.get(i);
                LocationInfo locationInfo = new LocationInfo();
                locationInfo.mCountry = address.getCountryName();
                locationInfo.mProvince = address.getAdminArea();
                locationInfo.mCity = address.getLocality();
                String addressLine = "";
                // Lines are joined with no separator, so "1 Main St" and "Springfield" become "1
                // Main StSpringfield". When getMaxAddressLineIndex returns -1 the loop is skipped
                // and the detail is empty.
                for (int i2 = 0; i2 <= address.getMaxAddressLineIndex(); i2++) {
                    addressLine = addressLine + address.getAddressLine(i2);
                }
                // The feature name serves as the short address; mType and mAccuracy are not set
                // here, unlike in the place search tasks.
                locationInfo.mAddressStr = address.getFeatureName();
                locationInfo.mAddressStrDetail = addressLine;
                locationInfo.mLatitude = address.getLatitude();
                locationInfo.mLongitude = address.getLongitude();
                arrayList.add(locationInfo);
            }
            return arrayList;
        } catch (Exception e) {
            return arrayList;
        }
    }

    protected void notifyCancelled(List<LocationInfo> list) {
        notifyListener(null);
        super.onCancelled(list);
    }

    protected void notifyResult(List<LocationInfo> list) {
        notifyListener(list);
        super.onPostExecute(list);
    }
}
