/* Stand-in for the outside library's Logging: prints every message, debug included, to standard output. */
package com.devexperts.logging;

public class Logging {
    private final String name;

    private Logging(String name) {
        this.name = name;
    }

    public static Logging getLogging(Class<?> c) {
        return new Logging(c.getSimpleName());
    }

    public void debug(String message) {
        log("D", message);
    }

    public void warn(String message) {
        log("W", message);
    }

    private void log(String level, String message) {
        System.out.println(level + " [" + name + "] " + message);
    }
}
