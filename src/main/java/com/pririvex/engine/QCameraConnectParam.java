/*
 * Parameters for connecting a camera; QCamEngineVGA needs the surface holder, and QCamEngineHDExt
 * reads the camera ID.
 */
package com.pririvex.engine;

import android.content.Context;
import android.view.SurfaceHolder;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;

public class QCameraConnectParam {
    public int iCameraID                        = QCameraComdef.INVALID_CAMERA_ID;
    /**
     * onStartPreview rejects a null holder and passes it to Camera.setPreviewDisplay.
     */
    public SurfaceHolder sh_only_for_connect    = null;
    public IQTemplateAdapter templateAdapter    = null;
    public Context appCtx                       = null;
    public IQFontFinder fontFindingAdapter;
    public int FDInterval = 0;
    public String FDDataFile = null;
    public int FDMode = 0;
}
