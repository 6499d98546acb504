/*
 * Price-level candle event holding one price with separate bid and ask sizes and counts, plus
 * packed time, source and flag fields. Seconds, milliseconds and sequence share one long, source
 * and index share another, and side, scope, exchange and type share the int flags, each decoded on
 * read by shifts and masks. Java serialization goes through writeObject and readObject, which use
 * a compact encoding and rebuild the size and count totals on read.
 */
package com.brivato.orcs.qd;

import com.devexperts.io.IOUtil;
import com.devexperts.qd.util.Decimal;
import com.devexperts.util.TimeFormat;
import com.devexperts.util.TimeUtil;
import com.brivato.event.TimeSeriesEvent;
import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.OrderSource;
import com.brivato.event.market.Scope;
import com.brivato.event.market.Side;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PriceLevelCandle implements TimeSeriesEvent<CandleSymbol> {
    /**
     * Sequence occupies the low 22 bits of timeSequence, so it ranges from 0 to 4194303.
     */
    public static final int MAX_SEQUENCE = 0x3FFFFF;

    /**
     * Flag bit layout: type in bits 11-12, exchange in bits 4-10, side in bits 2-3 and scope in
     * bits 0-1.
     */
    public static final int TYPE_MASK = 0x3;
    public static final int TYPE_SHIFT = 11;

    static final int EXCHANGE_MASK = 0x7F;
    static final int EXCHANGE_SHIFT = 4;

    static final int SIDE_MASK = 0x3;
    static final int SIDE_SHIFT = 2;

    static final int SCOPE_MASK = 0x3;
    static final int SCOPE_SHIFT = 0;

    // symbol & time
    private CandleSymbol eventSymbol;
    private int eventFlags;
    private long eventTime;

    // time & sequence fields
    private long timeSequence;
    /**
     * Holds the source id in the upper bits and the order index in the low 32 bits, as decoded by
     * getSource and toString.
     */
    private long orderSourceAndIndex;
    private int timeNanoPart;

    private double price = Double.NaN;
    private long size;
    private long count;
    private int flags;

    private int bidSize;
    private int bidCount;
    private int askSize;
    private int askCount;

    private String marketMaker;

    public PriceLevelCandle() {
    }

    public int getTimeNanoPart() {
        return timeNanoPart;
    }

    public void setTimeNanoPart(int timeNanoPart) {
        this.timeNanoPart = timeNanoPart;
    }

    public long getTimeSequence() {
        return timeSequence;
    }

    public void setTimeSequence(long timeSequence) {
        this.timeSequence = timeSequence;
    }

    @Override public OrderSource getSource() {
        // A special source id sits in the top 16 bits; otherwise the whole upper 32 bits are the
        // id.
        int sourceId = (int)(orderSourceAndIndex >> 48);
        if (!OrderSource.isSpecialSourceId(sourceId)) {
            sourceId = (int)(orderSourceAndIndex >> 32);
        }
        return OrderSource.valueOf(sourceId);
    }

    public long getOrderSourceAndIndex() {
        return orderSourceAndIndex;
    }

    public void setOrderSourceAndIndex(long orderSourceAndIndex) {
        this.orderSourceAndIndex = orderSourceAndIndex;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getEventFlags() {
        return eventFlags;
    }

    public void setEventFlags(int eventFlags) {
        this.eventFlags = eventFlags;
    }

    /**
     * The index is the whole packed timeSequence, including seconds and milliseconds.
     */
    public long getIndex() {
        return getTimeSequence();
    }

    public void setIndex(long index) {
        this.timeSequence = index;
    }

    /**
     * The upper 32 bits are seconds and bits 22-31 are milliseconds, so seconds 5 with millis 123
     * give 5123.
     */
    public long getTime() {
        // convert time & msec to millis
        return (timeSequence >> 32) * 1000 + ((timeSequence >> 22) & 0x3FF);
    }

    /**
     * Keeps the current sequence, so setTime and setSequence can be called in either order.
     */
    public void setTime(long time) {
        // convert millis to time & msec
        timeSequence = ((long)TimeUtil.getSecondsFromTime(time) << 32) |
            ((long)TimeUtil.getMillisFromTime(time) << 22) |
            getSequence();
    }

    public int getSequence() {
        return (int)timeSequence & MAX_SEQUENCE;
    }

    public void setSequence(int sequence) {
        // Rejects values outside 0..MAX_SEQUENCE so they cannot spill into the millisecond bits.
        if (sequence < 0 || sequence > MAX_SEQUENCE)
            throw new IllegalArgumentException();
        timeSequence = (timeSequence & ~MAX_SEQUENCE) | sequence;
    }

    public long getSize() {
        // Derived from the bid and ask sizes rather than the size field; PriceLevelChecker removes
        // a level from its book when this is zero.
        return askSize + bidSize;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Likewise, this is the sum of the ask and bid counts.
     */
    public long getCount() {
        return askCount + bidCount;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getMarketMaker() {
        return marketMaker;
    }

    public void setMarketMaker(String marketMaker) {
        this.marketMaker = marketMaker;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBidSize() {
        return bidSize;
    }

    public void setBidSize(int bidSize) {
        this.bidSize = bidSize;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getAskSize() {
        return askSize;
    }

    public void setAskSize(int askSize) {
        this.askSize = askSize;
    }

    public int getAskCount() {
        return askCount;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public Side getSide() {
        return Side.valueOf(Util.getBits(flags, SIDE_MASK, SIDE_SHIFT));
    }

    public PriceLevelCandleType getType() {
        return PriceLevelCandleType.valueOf(Util.getBits(flags, TYPE_MASK, TYPE_SHIFT));
    }

    @Override public CandleSymbol getEventSymbol() {
        return eventSymbol;
    }

    @Override public void setEventSymbol(CandleSymbol eventSymbol) {
        this.eventSymbol = eventSymbol;
    }

    public Scope getScope() {
        return Scope.valueOf(Util.getBits(flags, SCOPE_MASK, SCOPE_SHIFT));
    }

    @Override public String toString() {
        return "Order{" +
            getEventSymbol() +
            ", eventTime=" + TimeFormat.DEFAULT.withMillis().format(getEventTime()) +
            ", source=" + getSource() +
            ", eventFlags=0x" + Integer.toHexString(getEventFlags()) +
            ", orderIndex=" + (int)orderSourceAndIndex +
            ", time=" + TimeFormat.DEFAULT.withMillis().format(getTime()) +
            ", sequence=" + getSequence() +
            ", timeNanoPart=" + timeNanoPart +
            ", price=" + price +
            ", size=" + size +
            ", count=" + count +
            ", bidSize=" + bidSize +
            ", bidCount=" + bidCount +
            ", askSize=" + askSize +
            ", askCount=" + askCount +
            ", side=" + getSide() +
            ", scope=" + getScope() +
            ", type=" + getType() +
            ", marketMaker='" + marketMaker + "'" +
            '}';
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(eventSymbol);

        IOUtil.writeCompactLong(out, timeSequence);
        IOUtil.writeCompactLong(out, orderSourceAndIndex);

        IOUtil.writeCompactInt(out, Decimal.compose(price));

        IOUtil.writeCompactInt(out, bidSize);
        IOUtil.writeCompactInt(out, bidCount);
        IOUtil.writeCompactInt(out, askSize);
        IOUtil.writeCompactInt(out, askCount);

        IOUtil.writeUTFString(out, marketMaker);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        eventSymbol = (CandleSymbol)in.readObject();

        timeSequence = IOUtil.readCompactLong(in);
        orderSourceAndIndex = IOUtil.readCompactLong(in);

        price = Decimal.toDouble(IOUtil.readCompactInt(in));

        bidSize = IOUtil.readCompactInt(in);
        bidCount = IOUtil.readCompactInt(in);
        askSize = IOUtil.readCompactInt(in);
        askCount = IOUtil.readCompactInt(in);

        // The totals are recomputed because they are not written to the stream.
        size = askSize + bidSize;
        count = askCount + bidCount;

        marketMaker = IOUtil.readUTFString(in);
    }
}
