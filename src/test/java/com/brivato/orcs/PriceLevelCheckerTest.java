/*
 * Tests PriceLevelChecker.validate on lists of price levels built over time. It expects an empty
 * list to pass, and a book to pass while its bid levels stay below its ask levels. It expects a
 * book to fail once a bid level rises above an ask level, whether at the first, a middle or the
 * last timestamp. It also expects a book to fail when consecutive levels are more than 15 seconds
 * apart.
 */
package com.brivato.orcs;

import com.brivato.orcs.qd.PriceLevelCandle;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PriceLevelCheckerTest {
    /**
     * Sets the count to 1 on each side with a positive size and to 0 otherwise, so a size of 0
     * leaves that side with no orders at that price.
     */
    private static PriceLevelCandle level(long time, double price, int bidSize, int askSize) {
        PriceLevelCandle candle = new PriceLevelCandle();
        candle.setTime(time);
        candle.setPrice(price);
        candle.setBidSize(bidSize);
        candle.setBidCount(bidSize > 0 ? 1 : 0);
        candle.setAskSize(askSize);
        candle.setAskCount(askSize > 0 ? 1 : 0);
        return candle;
    }

    @Test public void emptyListIsValid() {
        assertTrue(PriceLevelChecker.validate(List.of()));
    }

    /**
     * At 2000 the 100.60 level has size 0 on both sides, and the book is still expected to pass.
     */
    @Test public void consistentBookOverSeveralSecondsIsValid() {
        assertTrue(PriceLevelChecker.validate(List.of(
            level(0, 100.50, 200, 0), level(0, 100.60, 0, 300),
            level(1000, 100.55, 100, 0),
            level(2000, 100.60, 0, 0),
            level(3000, 100.65, 0, 250),
            level(4000, 100.70, 0, 100))));
    }

    @Test public void crossedLevelsAreInvalidAlsoAtTheLastTimestamp() {
        PriceLevelCandle ask = level(0, 100.60, 0, 300);
        PriceLevelCandle bidAboveAsk = level(1000, 100.70, 100, 0);
        assertFalse(PriceLevelChecker.validate(List.of(ask, bidAboveAsk)));
        // Both levels share time 0, so the cross exists only at the one timestamp, which is also
        // the last.
        assertFalse(PriceLevelChecker.validate(List.of(level(0, 100.40, 0, 100), level(0, 100.50, 200, 0))));
        // A cross at 1000 must still fail even when a clean level follows it at 2000.
        assertFalse(PriceLevelChecker.validate(List.of(ask, bidAboveAsk, level(2000, 100.40, 100, 0))));

        PriceLevelCandle bid = level(0, 100.50, 200, 0);
        PriceLevelCandle askBelowBid = level(1000, 100.40, 0, 100);
        // The ask at 100.40 crosses the earlier bid at 100.50, and a later ask above both must not
        // hide that cross.
        assertFalse(PriceLevelChecker.validate(List.of(bid, askBelowBid, level(2000, 100.80, 0, 100))));
    }

    @Test public void timeGapOverBoundIsInvalid() {
        // Gaps of 15000 ms and 15001 ms put the bound at exactly 15 seconds, with the bound itself
        // allowed.
        assertTrue(PriceLevelChecker.validate(List.of(level(0, 100.50, 200, 0), level(15000, 100.60, 0, 300))));
        assertFalse(PriceLevelChecker.validate(List.of(level(0, 100.50, 200, 0), level(15001, 100.60, 0, 300))));
    }
}
