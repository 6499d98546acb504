/*
 * Stand-in for the outside library's TimeFormat: reads and writes times as
 * yyyyMMdd-HHmmss[.SSS][+|-hhmm] in a given zone.
 */
package com.devexperts.util;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeFormat {
    public static final TimeFormat GMT = new TimeFormat(ZoneOffset.UTC, "uuuuMMdd-HHmmssxx");
    public static final TimeFormat DEFAULT = new TimeFormat(ZoneId.systemDefault(), "uuuuMMdd-HHmmssxx");

    private static final Pattern TEXT = Pattern.compile("(\\d{8}-\\d{6})(\\.\\d{3})?([+-]\\d{4})?");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("uuuuMMdd-HHmmss.SSS");

    private final ZoneId zone;
    private final DateTimeFormatter formatter;

    private TimeFormat(ZoneId zone, String pattern) {
        this.zone = zone;
        this.formatter = DateTimeFormatter.ofPattern(pattern).withZone(zone);
    }

    public TimeFormat withMillis() {
        return new TimeFormat(zone, "uuuuMMdd-HHmmss.SSSxx");
    }

    /**
     * Accepts only yyyyMMdd-HHmmss with an optional .SSS and an optional +hhmm or -hhmm offset,
     * throwing IllegalArgumentException otherwise. The library's TimeFormat also parses other
     * layouts, such as dates written with dashes and colons.
     */
    public Date parse(String text) {
        Matcher m = TEXT.matcher(text);
        try {
            if (m.matches()) {
                LocalDateTime local = LocalDateTime.parse(m.group(1) + (m.group(2) == null ? ".000" : m.group(2)), LOCAL);
                return Date.from(local.atZone(m.group(3) == null ? zone : ZoneOffset.of(m.group(3))).toInstant());
            }
        } catch (DateTimeParseException e) {
            // reported below like any other text that does not fit
        }
        throw new IllegalArgumentException("Cannot parse time: " + text);
    }

    public String format(long time) {
        return formatter.format(Instant.ofEpochMilli(time));
    }
}
