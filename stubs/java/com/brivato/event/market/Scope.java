/* Stand-in for the outside library's Scope: the scope of an order, its code the ordinal. */
package com.brivato.event.market;

public enum Scope {
    COMPOSITE, REGIONAL, AGGREGATE, ORDER;

    public static Scope valueOf(int code) {
        return values()[code];
    }
}
