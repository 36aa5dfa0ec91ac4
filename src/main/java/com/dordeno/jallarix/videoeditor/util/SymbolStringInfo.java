package com.dordeno.jallarix.videoeditor.util;

/**
 * One segment of a template text: either plain text or a symbol that stood between two "%", with
 * where it lies in the original string.
 */
public class SymbolStringInfo {
    private String mSymbolString = "";
    private int mStartPSPosInOriString = 0;
    private int mEndPSPosInOriString = 0;
    private boolean bSymbolStr = true;

    public String getmSymbolString() {
        return mSymbolString;
    }

    public void setmSymbolString(String mSymbolString) {
        this.mSymbolString = mSymbolString;
    }

    public int getmStartPSPosInOriString() {
        return mStartPSPosInOriString;
    }

    public void setmStartPSPosInOriString(int mStartPSPosInOriString) {
        this.mStartPSPosInOriString = mStartPSPosInOriString;
    }

    public int getmEndPSPosInOriString() {
        return mEndPSPosInOriString;
    }

    public void setmEndPSPosInOriString(int mEndPSPosInOriString) {
        this.mEndPSPosInOriString = mEndPSPosInOriString;
    }

    public boolean isSymbolStr() {
        return bSymbolStr;
    }

    public void setSymbolStr(boolean bSymbolStr) {
        this.bSymbolStr = bSymbolStr;
    }
}
