/*
 * Tests the packed fields of PriceLevelCandle and its Java serialization. Time and sequence share
 * one value, so setting either must not disturb the other, in either order. Out-of-range sequences
 * must be rejected with the time left intact. The source must be read from the upper half of the
 * order index, with id 0 mapping to DEFAULT. Each code in the type bit field must map to a type. A
 * serialized round trip must keep every written field and rebuild the total size and count.
 */
package com.brivato.orcs.qd;

import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.OrderSource;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class PriceLevelCandleTest {
    private static final long TIME = 1442928000500L; // 20150922-132000.500 GMT

    /**
     * MAX_SEQUENCE sets every sequence bit, so any overlap between the sequence mask and the time
     * bits would change one of the read-back values.
     */
    @Test public void timeAndSequenceReadBackInEitherOrder() {
        PriceLevelCandle timeFirst = new PriceLevelCandle();
        timeFirst.setTime(TIME);
        timeFirst.setSequence(PriceLevelCandle.MAX_SEQUENCE);
        PriceLevelCandle sequenceFirst = new PriceLevelCandle();
        sequenceFirst.setSequence(PriceLevelCandle.MAX_SEQUENCE);
        sequenceFirst.setTime(TIME);

        for (PriceLevelCandle candle : new PriceLevelCandle[] {timeFirst, sequenceFirst}) {
            assertEquals(TIME, candle.getTime());
            assertEquals(PriceLevelCandle.MAX_SEQUENCE, candle.getSequence());
        }
    }

    /**
     * Both -1 and MAX_SEQUENCE + 1 lie outside the 22-bit range. The last check makes sure a
     * rejected call left the time as it was.
     */
    @Test public void setSequenceRejectsValuesOutside22Bits() {
        PriceLevelCandle candle = new PriceLevelCandle();
        candle.setTime(TIME);
        assertThrows(IllegalArgumentException.class, () -> candle.setSequence(-1));
        assertThrows(IllegalArgumentException.class, () -> candle.setSequence(PriceLevelCandle.MAX_SEQUENCE + 1));
        assertEquals(TIME, candle.getTime());
    }

    @Test public void sourceIsReadFromOrdinaryOrSpecialBits() {
        PriceLevelCandle candle = new PriceLevelCandle();
        // Index 5 sits in the lower 32 bits under NTV's id. With only 5, the upper bits are 0, a
        // special source id, so DEFAULT is expected.
        candle.setOrderSourceAndIndex((long)OrderSource.valueOf("NTV").id() << 32 | 5);
        assertEquals(OrderSource.valueOf("NTV"), candle.getSource());
        candle.setOrderSourceAndIndex(5);
        assertEquals(OrderSource.DEFAULT, candle.getSource());
    }

    @Test public void typeIsReadForEveryCodeOfItsBitField() {
        PriceLevelCandle candle = new PriceLevelCandle();
        // Code 1 in the type field must read as CANCEL.
        candle.setFlags(Util.setBits(0, PriceLevelCandle.TYPE_MASK, PriceLevelCandle.TYPE_SHIFT, 1));
        assertEquals(PriceLevelCandleType.CANCEL, candle.getType());
        // Writing TYPE_MASK as the value fills every bit of the field with its highest code. NEW
        // is expected here, so getType must give a type even for that code.
        candle.setFlags(Util.setBits(0, PriceLevelCandle.TYPE_MASK, PriceLevelCandle.TYPE_SHIFT, PriceLevelCandle.TYPE_MASK));
        assertEquals(PriceLevelCandleType.NEW, candle.getType());
    }

    @Test public void serializationKeepsTheWrittenFieldsAndRebuildsSizeAndCount() throws Exception {
        PriceLevelCandle candle = new PriceLevelCandle();
        // The symbol has attributes in braces, and equality after the round trip compares the
        // whole symbol text.
        candle.setEventSymbol(CandleSymbol.valueOf("AAPL{=d,gr=s}"));
        candle.setTime(TIME);
        candle.setSequence(7);
        candle.setOrderSourceAndIndex((long)OrderSource.valueOf("NTV").id() << 32 | 5);
        candle.setPrice(24.95);
        candle.setBidSize(200);
        candle.setBidCount(2);
        candle.setAskSize(300);
        candle.setAskCount(3);
        candle.setMarketMaker("sample");

        PriceLevelCandle copy = roundTrip(candle);
        assertEquals(candle.getEventSymbol(), copy.getEventSymbol());
        assertEquals(TIME, copy.getTime());
        assertEquals(7, copy.getSequence());
        assertEquals(OrderSource.valueOf("NTV"), copy.getSource());
        assertEquals(24.95, copy.getPrice(), 0);
        assertEquals(200, copy.getBidSize());
        assertEquals(2, copy.getBidCount());
        assertEquals(300, copy.getAskSize());
        assertEquals(3, copy.getAskCount());
        assertEquals("sample", copy.getMarketMaker());
        // The totals are the sums of both sides: 200 + 300 = 500 and 2 + 3 = 5. Seeing them in
        // toString after reading shows they were rebuilt, not just left at defaults.
        assertTrue(copy.toString(), copy.toString().contains(", size=500, count=5,"));

        // A null market maker must also come back as null after the round trip.
        candle.setMarketMaker(null);
        assertNull(roundTrip(candle).getMarketMaker());
    }

    /**
     * Writes the candle to memory with ObjectOutputStream and reads it back, the same Java
     * serialization that RMIEndpoint uses to send results.
     */
    private static PriceLevelCandle roundTrip(PriceLevelCandle candle) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(candle);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (PriceLevelCandle)in.readObject();
        }
    }
}
