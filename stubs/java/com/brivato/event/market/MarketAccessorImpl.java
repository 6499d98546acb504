/* Stand-in for the outside library's MarketAccessorImpl: writes an order's side (bits 2-3) and scope (bits 0-1) into flags. */
package com.brivato.event.market;

public class MarketAccessorImpl {
    private MarketAccessorImpl() {}

    public static int setOrderSide(int flags, Side side) {
        return (flags & ~(0x3 << 2)) | side.ordinal() << 2;
    }

    public static int setScope(int flags, Scope scope) {
        return (flags & ~0x3) | scope.ordinal();
    }
}
