/*
 * Display settings copied into the engine's mCDP on render-engine activation.
 */
package com.pririvex.engine;

import android.view.SurfaceHolder;

import jallarix.utils.QRect;

public class QCameraDisplayParam {
    public QRect srcPickRect            = new QRect(0, 0, 0, 0);
    public QRect viewPort               = new QRect(0, 0, 0, 0);
    public int iDVFRotationToView       = 0;
    public boolean isMirror             = false;
    public int iDeviceOrientation;
    public SurfaceHolder sh_only_for_preview    = null;
    public int iDownscaleW  = 0;
    public int iDownscaleH  = 0;  
    /**
     * onStartPreview rejects a zero width or height and sizes each preview buffer at width times
     * height times 2.
     */
    public int iDeviceVFrameW   = 0;
    public int iDeviceVFrameH   = 0;
    public int exportRotation = 0;
    public int exportFrameW   = 0;
    public int exportFrameH   = 0;
}
