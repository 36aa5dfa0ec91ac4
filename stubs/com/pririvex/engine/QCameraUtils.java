// Stand-in for the video engine (not available): copies of camera parameters and effect lists.
package com.pririvex.engine;

import java.util.Arrays;

import jallarix.utils.QRect;

public class QCameraUtils {

    private static QRect copy(QRect rect) {
        return rect == null ? null : new QRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Returns 2 when either side is missing.
     */
    public static int CopyCameraConnectParam(QCameraConnectParam dst, QCameraConnectParam src) {
        if (dst == null || src == null) {
            return 2;
        }
        dst.iCameraID = src.iCameraID;
        dst.sh_only_for_connect = src.sh_only_for_connect;
        dst.templateAdapter = src.templateAdapter;
        dst.appCtx = src.appCtx;
        dst.fontFindingAdapter = src.fontFindingAdapter;
        dst.FDInterval = src.FDInterval;
        dst.FDDataFile = src.FDDataFile;
        dst.FDMode = src.FDMode;
        return 0;
    }

    public static int CopyCameraDisplayParam(QCameraDisplayParam dst, QCameraDisplayParam src) {
        if (dst == null || src == null) {
            return 2;
        }
        dst.srcPickRect = copy(src.srcPickRect);
        dst.viewPort = copy(src.viewPort);
        dst.iDVFRotationToView = src.iDVFRotationToView;
        dst.isMirror = src.isMirror;
        dst.iDeviceOrientation = src.iDeviceOrientation;
        dst.sh_only_for_preview = src.sh_only_for_preview;
        dst.iDownscaleW = src.iDownscaleW;
        dst.iDownscaleH = src.iDownscaleH;
        dst.iDeviceVFrameW = src.iDeviceVFrameW;
        dst.iDeviceVFrameH = src.iDeviceVFrameH;
        dst.exportRotation = src.exportRotation;
        dst.exportFrameW = src.exportFrameW;
        dst.exportFrameH = src.exportFrameH;
        return 0;
    }

    public static int CopyCameraExportParam(QCameraExportParam dst, QCameraExportParam src) {
        if (dst == null || src == null) {
            return 2;
        }
        dst.videoCodecType = src.videoCodecType;
        dst.audioCodecType = src.audioCodecType;
        dst.videoFPS = src.videoFPS;
        dst.videoBitrates = src.videoBitrates;
        dst.fileType = src.fileType;
        dst.maxDuration = src.maxDuration;
        dst.maxFileSize = src.maxFileSize;
        dst.audioChannel = src.audioChannel;
        dst.audioBPS = src.audioBPS;
        dst.audioSamplingRate = src.audioSamplingRate;
        dst.inputAudioFile = src.inputAudioFile;
        dst.dubbingStartPos = src.dubbingStartPos;
        dst.dubbingLength = src.dubbingLength;
        dst.isWithEffect = src.isWithEffect;
        dst.srcPickRect = copy(src.srcPickRect);
        dst.exportUnitCount = src.exportUnitCount;
        dst.exportFilePath = src.exportFilePath;
        dst.isUseHWEnc = src.isUseHWEnc;
        return 0;
    }

    public static QCamEffect[] DuplicateEffectList(QCamEffect[] effects) {
        return effects == null ? null : Arrays.copyOf(effects, effects.length);
    }

    public static QCamEffectUpdateItem[] DuplicateEffectUpdateList(QCamEffectUpdateItem[] items) {
        return items == null ? null : Arrays.copyOf(items, items.length);
    }

    public static QCamEffectInquiryItem[] DuplicateEffectInquiryList(QCamEffectInquiryItem[] items) {
        return items == null ? null : Arrays.copyOf(items, items.length);
    }

    public static void ReleaseEffectList(QCamEffect[] effects) {
        if (effects != null) {
            Arrays.fill(effects, null);
        }
    }
}
