/*
 * Splits template text into literal and symbol segments, where a symbol is text enclosed between
 * two '%' characters. createSymbolStringInfoList calls pickupOneSymbolStrWithoutPS repeatedly,
 * each search starting just past the previous closing '%', then rebuilds the string in order as
 * alternating literal and symbol entries. isWellFormed is a separate check that only counts
 * delimiters.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class TemplateI18NUtil {
    /**
     * The same character opens and closes a symbol, so delimiters pair purely by order.
     */
    private static final String SYMBOL_DELIMITER = "%";
    private static final String LOCALE_KEY_PREFIX = "locN ";

    /**
     * True only for a nonzero even count of '%': "a%x%b" has 2 and passes, while "%%%", null or
     * text without '%' fail. Delimiter placement is not checked.
     */
    public static boolean isWellFormed(String strStartCharacter) {
        boolean bResult = false;
        if (strStartCharacter != null) {
            int nFind = 0;
            int nCount = 0;
            nFind = strStartCharacter.indexOf(SYMBOL_DELIMITER, 0);
            while (-1 != nFind) {
                nCount++;
                nFind++;
                nFind = strStartCharacter.indexOf(SYMBOL_DELIMITER, nFind);
            }

            if ((nCount % 2 == 0) && (nCount > 0))
                bResult = true;
        }
        return bResult;
    }

    /**
     * Returns the indices of the first '%' at or after nStartIndex and of the next '%', plus the
     * text strictly between them. It returns null for null input or when fewer than two remain.
     * Example: "Hi %name%!" from 0 gives 3, 8 and "name", and "%%" gives an empty symbol.
     */
    public static SymbolStringInfo pickupOneSymbolStrWithoutPS(String strStartCharacter, int nStartIndex) {
        SymbolStringInfo symbolStringInfo = null;

        if (strStartCharacter != null) {
            int nStartPos = 0;
            int nEndPos = 0;
            nStartPos = strStartCharacter.indexOf(SYMBOL_DELIMITER, nStartIndex);
            if (-1 != nStartPos) {
                nEndPos = strStartCharacter.indexOf(SYMBOL_DELIMITER, nStartPos + 1);
                if ((-1 != nEndPos) && (nEndPos > nStartPos)) {
                    symbolStringInfo = new SymbolStringInfo();
                    symbolStringInfo.setmStartPSPosInOriString(nStartPos);
                    symbolStringInfo.setmEndPSPosInOriString(nEndPos);
                    symbolStringInfo.setmSymbolString(strStartCharacter.substring(nStartPos + 1, nEndPos));
                }
            }
        }
        return symbolStringInfo;
    }

    /**
     * Null or empty input yields an empty list, and text without a complete '%' pair yields one
     * literal entry. Example: "Hi %name%!" gives literal "Hi " (0 to 3), symbol "name" (3 to 8)
     * and literal "!".
     */
    public static ArrayList<SymbolStringInfo> createSymbolStringInfoList(String strStartCharacter) {

        SymbolStringInfo symbolStringInfo = null;
        ArrayList<SymbolStringInfo> allList = new ArrayList<SymbolStringInfo>();

        if (TextUtils.isEmpty(strStartCharacter)) {
            return allList;
        }

        ArrayList<SymbolStringInfo> symbolSStrList = new ArrayList<SymbolStringInfo>();
        int nStartIndex = 0;
        while (true) {
            symbolStringInfo = pickupOneSymbolStrWithoutPS(strStartCharacter, nStartIndex);
            if (symbolStringInfo != null) {
                // Resume after the closing '%' so it is not reused as an opener; a lone trailing
                // '%' stays in literal text.
                nStartIndex = symbolStringInfo.getmEndPSPosInOriString() + 1;
                symbolSStrList.add(symbolStringInfo);
            } else {
                break;
            }
        }

        int nSymbolStrLength = strStartCharacter.length();
        if (symbolSStrList.size() > 0) {
            int lastPS = 0;
            for (int nIndex = 0; nIndex < symbolSStrList.size(); nIndex++) {
                SymbolStringInfo tmpSymbolStr = symbolSStrList.get(nIndex);
                if (tmpSymbolStr != null) {
                    // Adjacent symbols such as "%a%%b%" add no empty literal between them.
                    if (tmpSymbolStr.getmStartPSPosInOriString() > lastPS) {
                        String strSymbolStr = strStartCharacter.substring(lastPS, tmpSymbolStr.getmStartPSPosInOriString());
                        SymbolStringInfo tmpSymbolStr1 = new SymbolStringInfo();
                        tmpSymbolStr1.setmStartPSPosInOriString(lastPS);
                        tmpSymbolStr1.setmEndPSPosInOriString(tmpSymbolStr.getmStartPSPosInOriString());
                        tmpSymbolStr1.setmSymbolString(strSymbolStr);
                        // Only literal segments are flagged here; symbol entries keep their flag
                        // as created.
                        tmpSymbolStr1.setSymbolStr(false);
                        allList.add(tmpSymbolStr1);
                    }

                    allList.add(tmpSymbolStr);

                    // The text after the final closing '%' is added only here, and only if any
                    // remains.
                    if (nIndex == symbolSStrList.size() - 1) {
                        if ((tmpSymbolStr.getmEndPSPosInOriString() + 1) < nSymbolStrLength) {
                            String strSymbolStr = strStartCharacter.substring(tmpSymbolStr.getmEndPSPosInOriString() + 1, nSymbolStrLength);
                            SymbolStringInfo tmpSymbolStr1 = new SymbolStringInfo();
                            tmpSymbolStr1.setmStartPSPosInOriString(tmpSymbolStr.getmEndPSPosInOriString());
                            tmpSymbolStr1.setmEndPSPosInOriString(nSymbolStrLength);
                            tmpSymbolStr1.setmSymbolString(strSymbolStr);
                            tmpSymbolStr1.setSymbolStr(false);
                            allList.add(tmpSymbolStr1);
                        }
                    } else {
                        lastPS = tmpSymbolStr.getmEndPSPosInOriString() + 1;
                    }
                }
            }
        } else {
            symbolStringInfo = new SymbolStringInfo();
            symbolStringInfo.setmStartPSPosInOriString(0);
            symbolStringInfo.setmEndPSPosInOriString(nSymbolStrLength);
            symbolStringInfo.setmSymbolString(strStartCharacter);
            symbolStringInfo.setSymbolStr(false);
            allList.add(symbolStringInfo);
        }
        return allList;
    }
}
