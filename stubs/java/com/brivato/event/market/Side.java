/* Stand-in for the outside library's Side: the side of an order, its code the ordinal. */
package com.brivato.event.market;

public enum Side {
    UNDEFINED, BUY, SELL;

    public static Side valueOf(int code) {
        return values()[code];
    }
}
