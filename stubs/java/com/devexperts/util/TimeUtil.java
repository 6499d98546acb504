/* Stand-in for the outside library's TimeUtil: splits milliseconds into whole seconds and the rest. */
package com.devexperts.util;

public class TimeUtil {
    private TimeUtil() {}

    public static int getSecondsFromTime(long timeMillis) {
        return (int)Math.floorDiv(timeMillis, 1000);
    }

    public static int getMillisFromTime(long timeMillis) {
        return (int)Math.floorMod(timeMillis, 1000);
    }
}
