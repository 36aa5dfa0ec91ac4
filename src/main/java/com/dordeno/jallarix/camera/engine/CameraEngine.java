/*
 * Keeps a weak reference to an android.hardware.Camera and forwards parameter, orientation and
 * focus calls to it, doing nothing when no camera is held or it has been collected.
 * setCameraDevice must run before the other methods, because cameraRef starts null. It also
 * snapshots the info of every camera on the device.
 */
package com.dordeno.jallarix.camera.engine;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;

import com.dordeno.jallarix.common.LogUtils;

import java.lang.ref.WeakReference;

public class CameraEngine
{
    private static final String TAG = "CameraEngine";
    private WeakReference<Camera> cameraRef = null;
    private int cameraCount;
    private CameraInfo[] cameraInfos;

    public void setCameraDevice(Camera camera)
    {
        // A weak reference, so this object does not keep the camera alive; passing null leaves the
        // earlier info array in place.
        cameraRef = new WeakReference<Camera>(camera);

        if (null != camera)
	{
            cameraCount = Camera.getNumberOfCameras();
            cameraInfos = new CameraInfo[cameraCount];
            for (int i = 0; i < cameraCount; i++)
            {
                cameraInfos[i] = new CameraInfo();
                // A failed lookup leaves that slot as a default CameraInfo.
                try
                {
                    Camera.getCameraInfo(i, cameraInfos[i]);
                }
                catch (Throwable th)
                {

                }
            }
	}
    }

    public Camera getCameraDevice()
    {
        return cameraRef.get();
    }

    public void setParameters(Parameters params)
    {
        if (null != params && null != cameraRef)
        {
            Camera cameraDevice = cameraRef.get();
            if (null != cameraDevice)
            {
                try
                {
                    cameraDevice.setParameters(params);
                }
                catch (Exception e)
                {
                    // Failures are logged rather than thrown.
                    LogUtils.e(TAG, "Exception:" + e.getMessage());
                }
            }
        }
    }

    public Parameters getParameters()
    {
        // Returns null when no camera is held or the query throws.
        Parameters parameters = null;
        Camera cameraDevice = cameraRef.get();
        if (null != cameraDevice)
        {
            try
            {
                parameters = cameraDevice.getParameters();
            }
            catch (Exception e)
            {

            }
        }

        return parameters;
    }

    public void setDisplayOrientation(int degrees)
    {
        Camera cameraDevice = cameraRef.get();
        if (null != cameraDevice)
        {
            // Unlike the other forwarding methods, exceptions here reach the caller.
            cameraDevice.setDisplayOrientation(degrees);
        }
    }

    public void autoFocus(AutoFocusCallback cb)
    {
        Camera cameraDevice = cameraRef.get();
        if (null != cameraDevice)
        {
            try
            {
                // Errors from starting focus are swallowed, so the callback may never be invoked.
                cameraDevice.autoFocus(cb);
            }
            catch (Exception e)
            {
            }
        }
    }

    public void cancelAutoFocus()
    {
        LogUtils.i(TAG, "cancelAutoFocus");
        Camera cameraDevice = cameraRef.get();
        if (null != cameraDevice)
        {
            try
            {
                cameraDevice.cancelAutoFocus();
            }
            catch (Exception e)
            {

            }
        }
    }

    public CameraInfo[] getCameraInfo()
    {
        // The array itself is returned, and it stays null until a non-null camera has been set.
        return cameraInfos;
    }

}
