/*
 * A mutable project record with public fields, a field-by-field copy constructor, and an
 * editStatus bit set managed by paired accessors. Each setter ORs its mask in to set it and ANDs
 * with the mask's complement to clear it, so the other flags are left untouched. Each getter tests
 * its bit against zero, so several modes can be on at once.
 */
package com.dordeno.jallarix.common;

public class DataItemProject {
    /**
     * Every mask is a distinct power of two, so the flags can be combined in editStatus without
     * overlapping.
     */
    public static final int MASK_FLAG_ADVANCE_EDIT = 1;
    public static final int MASK_FLAG_EDIT_BGM = 2;
    public static final int MASK_FLAG_ADVANCE_EDIT_RAW = 4;
    public static final int MASK_FLAG_CAMERA_PIP = 8;
    /**
     * 65536 is 1 << 16, far above the four low flag bits.
     */
    public static final int MASK_FLAG_EDIT_MV = 65536;//flag for MV project

    public DataItemProject() {
    }

    /**
     * Copies every field, including editStatus, so the mode flags carry over. Strings are copied
     * by reference, which is harmless because they are immutable. A null src throws
     * NullPointerException.
     */
    public DataItemProject(DataItemProject src) {
        _id = src._id;
        strPrjTitle = src.strPrjTitle;
        strPrjURL = src.strPrjURL;
        strPrjExportURL = src.strPrjExportURL;
        iPrjClipCount = src.iPrjClipCount;
        iPrjDuration = src.iPrjDuration;
        strPrjThumbnail = src.strPrjThumbnail;
        iPrjGpsAccuracy = src.iPrjGpsAccuracy;
        dPrjLatitude = src.dPrjLatitude;
        dPrjLongitude = src.dPrjLongitude;
        strPrjAddress = src.strPrjAddress;
        strPrjAddressDetail = src.strPrjAddressDetail;
        strPrjVersion = src.strPrjVersion;
        strCreateTime = src.strCreateTime;
        strModifyTime = src.strModifyTime;
        iIsDeleted = src.iIsDeleted;
        iIsModified = src.iIsModified;
        streamWidth = src.streamWidth;
        streamHeight = src.streamHeight;
        usedEffectTempId = src.usedEffectTempId;
        editStatus = src.editStatus;
         strVideoDesc = src.strVideoDesc;
        iCameraCode = src.iCameraCode;
           strExtra = src.strExtra;
         strCoverURL = src.strCoverURL;
        nDurationLimit = src.nDurationLimit;
    }

    /**
     * Starts at -1 until an id is assigned; the copy constructor keeps the source's value.
     */
    public int _id = -1;

    public String strPrjTitle = null;

    public String strPrjURL = null;

    public String strPrjExportURL = null;

    public int iPrjClipCount = 0;

    public int iPrjDuration = 0;

    public String strPrjThumbnail = null;

    public int iPrjGpsAccuracy = 0;

    /**
     * The float literal widens to the double 0.0.
     */
    public double dPrjLatitude = 0.0f;

    public double dPrjLongitude = 0.0f;

    public String strPrjAddress = null;

    public String strPrjAddressDetail = null;

    public String strPrjVersion = null;

    public String strCreateTime = null;

    public String strModifyTime = null;

    public int iIsDeleted = 0;

    public int iIsModified = 0;

    public int streamWidth = 0;

    public int streamHeight = 0;
    public long usedEffectTempId = 0;

    /**
     * Combines the MASK_FLAG bits; for example, advance edit plus BGM gives 1 | 2 = 3.
     */
    public int editStatus = 0;// related to MASK_FLAG

    public String strVideoDesc = null;

    public int iCameraCode = 0;

    public String strExtra = null;
    public String strCoverURL = null;

    public int nDurationLimit = 0;

    public boolean isAdvanceEditEntered(){
        return (editStatus & MASK_FLAG_ADVANCE_EDIT) != 0;
    }

    public void setAdvanceEditEntered(boolean enable){
        if(enable){
            editStatus = editStatus | MASK_FLAG_ADVANCE_EDIT;
        }else{
            // Clears only bit 0: with editStatus 3, 3 & ~1 = 2, so BGM mode stays on.
            editStatus = editStatus & (~MASK_FLAG_ADVANCE_EDIT);
        }

    }

    public boolean isMVPrj(){
        return (editStatus & MASK_FLAG_EDIT_MV) != 0;
    }
    public void setMVPrjFlag(boolean isMV){
        if(isMV){
            editStatus = editStatus | MASK_FLAG_EDIT_MV;
        }else{
            // Clears bit 16 and keeps the low edit flags as they were.
            editStatus = editStatus & (~MASK_FLAG_EDIT_MV);
        }
    }

    public void setBGMMode(boolean bBGMMode) {
        if (bBGMMode) {
            editStatus = editStatus | MASK_FLAG_EDIT_BGM;
        } else {
            editStatus = editStatus & (~MASK_FLAG_EDIT_BGM);
        }
    }

    public boolean isAdvBGMMode() {
        return (editStatus & MASK_FLAG_EDIT_BGM) != 0;
    }

    /**
     * Independent of MASK_FLAG_ADVANCE_EDIT: setting the raw bit does not turn on the advance-edit
     * bit.
     */
    public void setAdvanceEditRaw(boolean bOriginAdvEdit) {
        if (bOriginAdvEdit) {
            editStatus = editStatus | MASK_FLAG_ADVANCE_EDIT_RAW;
        } else {
            editStatus = editStatus & (~MASK_FLAG_ADVANCE_EDIT_RAW);
        }
    }

    public boolean isAdvEditRaw() {
        return (editStatus & MASK_FLAG_ADVANCE_EDIT_RAW) != 0;
    }

    public boolean isCameraPipMode() {
        return  (editStatus & MASK_FLAG_CAMERA_PIP) != 0;
    }

    /**
     * Sets or clears bit value 8, the same way as the other flag setters.
     */
    public void setCameraPipMode(boolean bCameraPipMode) {
        if (bCameraPipMode) {
            editStatus = editStatus | MASK_FLAG_CAMERA_PIP;
        } else {
            editStatus = editStatus & (~MASK_FLAG_CAMERA_PIP);
        }
    }

}
