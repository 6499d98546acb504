/*
 * Candle type stored in flag bits 11-12, decoded through an array lookup indexed by code.
 */
package com.brivato.orcs.qd;

public enum PriceLevelCandleType {
    NEW(0),
    CANCEL(1);

    // fast valueOf implementation

    private static final PriceLevelCandleType[] TYPES = Util.buildEnumArrayByOrdinal(NEW, PriceLevelCandle.TYPE_MASK + 1);

    /**
     * Indexes TYPES, which has one slot per two-bit code: codes 2 and 3 return NEW, and values
     * outside 0..3 throw ArrayIndexOutOfBoundsException.
     */
    public static PriceLevelCandleType valueOf(int code) {
        return TYPES[code];
    }

    private final int code;

    PriceLevelCandleType(int code) {
        this.code = code;

        // The lookup array is filled by ordinal, so each code must equal its ordinal.
        if (code != ordinal()) {
            throw new IllegalArgumentException("code differs from ordinal");
        }
    }

    public int getCode() {
        return code;
    }
}
