package com.brivato.orcs.qd;

import java.util.Arrays;

public class Util {
    private Util() {
    }

    /**
     * This clears the field and then writes bits truncated to the mask. For example, setBits(0, 3,
     * 2, 1) gives 4.
     */
    public static int setBits(int flags, int mask, int shift, int bits) {
        return (flags & ~(mask << shift)) | ((bits & mask) << shift);
    }

    static int getBits(int flags, int mask, int shift) {
        return (flags >> shift) & mask;
    }

    // fast valueOf implementation
    static <T extends Enum> T[] buildEnumArrayByOrdinal(T def, int length) {
        // Fills array with the default element, and then initializes array elements for enums
        T[] values = (T[])def.getClass().getEnumConstants();
        // length must be at least the number of constants. Otherwise the loop below indexes past
        // the end of the array.
        T[] result = Arrays.copyOf(values, length);
        Arrays.fill(result, def);
        for (T v : values)
            result[v.ordinal()] = v;
        return result;
    }

}
