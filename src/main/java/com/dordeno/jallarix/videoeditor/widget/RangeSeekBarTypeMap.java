/*
 * Fills a lookup table once, when the class loads. It maps each RangeSeekBarV4.NumberType ordinal
 * to a case number from 1 to 7, so code can switch on the number type by array index. Any slot not
 * assigned stays 0.
 */
package com.dordeno.jallarix.videoeditor.widget;

// Maps RangeSeekBarV4.NumberType ordinals to switch case indexes.
class RangeSeekBarTypeMap {
    /**
     * Sized by the enum's constant count at runtime, so every ordinal is a valid index.
     */
    static final int[] NUMBER_TYPE_SWITCH = new int[RangeSeekBarV4.NumberType.values().length];

    static
    {
        // Each assignment is wrapped on its own, so a constant missing at runtime
        // (NoSuchFieldError) leaves only its slot at 0 and the others still load.
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.INTEGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.FLOAT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.SHORT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.BYTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            NUMBER_TYPE_SWITCH[RangeSeekBarV4.NumberType.BIG_DECIMAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
