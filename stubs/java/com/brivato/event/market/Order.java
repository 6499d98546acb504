/*
 * Stand-in for the outside library's Order: one order of a book. Time is kept like a candle's,
 * seconds in bits 32-63 and milliseconds in bits 22-31 of the time sequence.
 */
package com.brivato.event.market;

import com.devexperts.util.TimeUtil;

public class Order {
    private String eventSymbol;
    private long timeSequence;
    /**
     * There is no setter here, so the nano part always stays 0; the library's Order lets it be set
     * with setTimeNanoPart.
     */
    private int timeNanoPart;
    private long index;
    private double price = Double.NaN;
    private long size;
    private long count;
    private Side orderSide = Side.UNDEFINED;
    private Scope scope = Scope.ORDER;
    private String marketMaker;

    public String getEventSymbol() {
        return eventSymbol;
    }

    public void setEventSymbol(String eventSymbol) {
        this.eventSymbol = eventSymbol;
    }

    public long getTimeSequence() {
        return timeSequence;
    }

    public void setTime(long time) {
        // Rewrites the whole time sequence. The library's Order keeps the existing sequence bits
        // when the time is set, but this stub has no setSequence, so they are always 0.
        timeSequence = (long)TimeUtil.getSecondsFromTime(time) << 32 | (long)TimeUtil.getMillisFromTime(time) << 22;
    }

    public int getTimeNanoPart() {
        return timeNanoPart;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public Side getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(Side orderSide) {
        this.orderSide = orderSide;
    }

    public Scope getScope() {
        return scope;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public String getMarketMaker() {
        return marketMaker;
    }

    public void setMarketMaker(String marketMaker) {
        this.marketMaker = marketMaker;
    }
}
