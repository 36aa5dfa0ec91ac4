/*
 * Export settings that QCamEngineHDExt copies into mCEP and feeds to MediaRecorder.
 */
package com.pririvex.engine;

import jallarix.utils.QRect;

public class QCameraExportParam{
    public int videoCodecType           = 0;
    public int audioCodecType           = 0;
    /**
     * Read in thousandths by QCamEngineHDExt: 30000 gives 30 frames per second.
     */
    public int videoFPS                 = 0;
    public int videoBitrates            = 0;
    public int fileType                 = 0;
    public int maxDuration              = 0;
    public int maxFileSize              = 0;
    public int audioChannel             = 0;
    public int audioBPS                 = 0; 
    public int audioSamplingRate        = 0;
    public String inputAudioFile        = null;
    public int dubbingStartPos          = 0;
    public int dubbingLength            = 0;
    public boolean isWithEffect         = false;
    public QRect srcPickRect            = new QRect(0, 0, 0, 0);
    public int exportUnitCount          = 1;
    /**
     * onStartRecording creates the parent directories; a null path fails the start with -1.
     */
    public String  exportFilePath       = null;
    public boolean isUseHWEnc           = false;
}
