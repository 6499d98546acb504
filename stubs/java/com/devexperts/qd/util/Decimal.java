/*
 * Stand-in for the outside library's Decimal: an int holds a signed decimal mantissa in its upper
 * 28 bits and the count of decimal places (0-14) in its low 4 bits; places 15 marks NaN.
 */
package com.devexperts.qd.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class Decimal {
    private static final int NaN = 0xF;
    private static final int MAX_PLACES = 14;

    private Decimal() {}

    public static int compose(double value) {
        if (Double.isNaN(value))
            return NaN;
        BigDecimal d = BigDecimal.valueOf(value).round(new MathContext(8)).stripTrailingZeros();
        d = d.setScale(Math.max(0, Math.min(MAX_PLACES, d.scale())), RoundingMode.HALF_EVEN);
        return Math.toIntExact(d.unscaledValue().longValueExact() << 4 | d.scale());
    }

    public static double toDouble(int decimal) {
        int places = decimal & 0xF;
        return places == NaN ? Double.NaN : (decimal >> 4) / Math.pow(10, places);
    }
}
