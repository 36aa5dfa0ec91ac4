/*
 * Converts one coordinate pair through Baidu's coordinate conversion endpoint on a background
 * thread and hands the result to a weakly held LocationCallback. doInBackground runs
 * convertCoordinates, and the framework then routes the point to onPostExecute or onCancelled.
 * Both go through notifyListener before calling the superclass. A null point, from a failed
 * request, an error reply or cancellation, makes the listener receive the original coordinates
 * instead, so the callback fires when the task ends as long as the listener is still reachable.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.graphics.PointF;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.internal.util.BaseResponse;
import com.jallarix.api.internal.util.HttpUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

class BaiduCoordinateTask extends ExAsyncTask {
    final BaiduPlaceService placeService;
    /**
     * Held weakly so a pending request does not keep the listener alive; once it has been
     * collected, no callback is made.
     */
    final WeakReference listenerRef;
    final double coordX;
    final double coordY;

    BaiduCoordinateTask(BaiduPlaceService baiduPlaceService, WeakReference weakReference, double d, double d2) {
        this.placeService = baiduPlaceService;
        this.listenerRef = weakReference;
        this.coordX = d;
        this.coordY = d2;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return convertCoordinates();
    }

    @Override
    protected void onCancelled(Object obj) {
        notifyCancelled((PointF) obj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        notifyResult((PointF) obj);
    }

    private void notifyListener(PointF pointF) {
        BaiduPlaceService.LocationCallback locationCallback = (BaiduPlaceService.LocationCallback) this.listenerRef.get();
        if (locationCallback != null) {
            // Fall back to the unconverted coordinates
            if (pointF == null) {
                pointF = new PointF((float) this.coordX, (float) this.coordY);
            }
            // onLocated takes y first and x second, so the point's components reach the callback
            // in that order. Values pass through PointF floats, so the original doubles lose
            // precision.
            locationCallback.onLocated(pointF.y, pointF.x);
        }
    }

    protected PointF convertCoordinates(Void... voidArr) {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        // Issues a GET with an empty parameter list and the configured timeouts; the coordinates
        // are written into the URL with %f, which gives six decimal places.
        BaseResponse baseResponseHttpRequest = HttpUtil.httpRequest(0, String.format("http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x=%f&y=%f", Double.valueOf(this.coordX), Double.valueOf(this.coordY)), arrayList, ConfigureUtils.getConnectionTimeout(), ConfigureUtils.getSocketTimeout());
        if (!baseResponseHttpRequest.isSucess()) {
            return null;
        }
        String result = baseResponseHttpRequest.getResult();
        // Pre-filled with the input so that a parse or decode failure below returns the
        // unconverted point rather than null.
        PointF pointF = new PointF((float) this.coordX, (float) this.coordY);
        try {
            JSONObject jSONObjectInit = NBSJSONObjectInstrumentation.init(result);
            if (jSONObjectInit.getInt("error") != 0) {
                return null;
            }
            // The converted coordinates come Base64-encoded
            String string = jSONObjectInit.getString("x");
            String string2 = jSONObjectInit.getString("y");
            // A field that is missing, not valid Base64 or not a number throws into the catch,
            // which returns the point as it stands.
            pointF.x = Float.parseFloat(new String(Base64.decode(string, 0)));
            pointF.y = Float.parseFloat(new String(Base64.decode(string2, 0)));
            return pointF;
        } catch (Exception e) {
            return pointF;
        }
    }

    protected void notifyCancelled(PointF pointF) {
        // Passes null on purpose so a cancelled task still reports, using the fallback to the
        // original coordinates.
        notifyListener(null);
        super.onCancelled(pointF);
    }

    protected void notifyResult(PointF pointF) {
        notifyListener(pointF);
        super.onPostExecute(pointF);
    }
}
