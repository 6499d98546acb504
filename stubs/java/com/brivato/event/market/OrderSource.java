/*
 * Stand-in for the outside library's OrderSource: a name of 1 to 4 letters or digits packed one
 * character a byte into its id, the first in the top byte. DEFAULT, with id 0, is the one special
 * source.
 */
package com.brivato.event.market;

public class OrderSource {
    public static final OrderSource DEFAULT = new OrderSource(0, "DEFAULT");

    private final int id;
    private final String name;

    private OrderSource(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static OrderSource valueOf(String name) {
        if (!name.matches("[A-Za-z0-9]{1,4}"))
            throw new IllegalArgumentException("Invalid order source name: " + name);
        int id = 0;
        for (int i = 0; i < name.length(); i++)
            id |= name.charAt(i) << (24 - 8 * i);
        return new OrderSource(id, name);
    }

    public static OrderSource valueOf(int id) {
        if (isSpecialSourceId(id))
            return DEFAULT;
        StringBuilder name = new StringBuilder();
        for (int shift = 24; shift >= 0 && (id >>> shift & 0xFF) != 0; shift -= 8)
            name.append((char)(id >>> shift & 0xFF));
        return new OrderSource(id, name.toString());
    }

    public static boolean isSpecialSourceId(int id) {
        return id == DEFAULT.id;
    }

    public int id() {
        return id;
    }

    @Override public boolean equals(Object o) {
        return o instanceof OrderSource && id == ((OrderSource)o).id;
    }

    @Override public int hashCode() {
        return id;
    }

    @Override public String toString() {
        return name;
    }
}
