/*
 * Checks a time-ordered list of price-level candles by replaying them into a price-keyed book and
 * inspecting the book each time the timestamp changes. Candles that share one timestamp are
 * applied together, so the cross check sees the book only after the whole group is in. The best
 * bid and ask taken from the book are compared once per second to log spikes, and the largest gap
 * between consecutive candle times is checked after the replay. Crosses and a too-large gap make
 * the result false, while spikes only log a warning.
 */
package com.brivato.orcs;

import com.devexperts.logging.Logging;
import com.devexperts.util.TimeFormat;
import com.brivato.orcs.qd.PriceLevelCandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A helper class to validate consistency of price-level candles for certain time/symbol/source pair. */
public class PriceLevelChecker {
    private static final Logging log = Logging.getLogging(PriceLevelChecker.class);

    /**
     * Maximum allowed gap in milliseconds between consecutive candle times, read once from the
     * timeGapBound system property with 15000 as the default; a non-numeric value makes class
     * initialization fail.
     */
    private static final long TIME_GAP_BOUND = Long.valueOf(System.getProperty("timeGapBound", "15000"));

    private PriceLevelChecker() {}

    /**
     * Validates a price-level candles to confirm that it is consistent.
     * @param candles Price-level candles to validate.
     * @return {@code true} if validation is successful, {@code false} otherwise.
     *
     * Checks done:
     * - TIME_GAP_BOUND between message is exceeded -> false
     * - >= 0.5% Bid/Ask-spike between seconds -> true with warning
     * - new BID intersects with prev ASK and vice versa (CROSS) -> false
     */
    public static boolean validate(List<PriceLevelCandle> candles) {
        if (candles.isEmpty())
            return true;

        // Price-sorted book holding the latest candle at each price level, used both for the best
        // bid and ask and for walking neighbouring levels in the cross check.
        TreeMap<Double, PriceLevelCandle> currentState = new TreeMap<>();
        List<PriceLevelCandle> curTimeCandles = new ArrayList<>();

        // Both start at Long.MIN_VALUE, so the first candle always opens a new time group, and the
        // spike block is skipped for it because both values fall in the same second.
        long curTime = Long.MIN_VALUE;
        long lastBboTime = Long.MIN_VALUE;
        double prevBid = Double.NaN;
        double prevAsk = Double.NaN;

        boolean valid = true;
        long timeGap = 0;

        // One more pass past the end, with no candle, checks the candles of the last timestamp too.
        for (int i = 0; i <= candles.size(); ++i) {
            // On the extra pass c is null, which closes the last group.
            PriceLevelCandle c = i < candles.size() ? candles.get(i) : null;
            if (i != 0 && c != null) {
                // Gaps are taken between list neighbours, so the list is expected in time order; a
                // negative gap never raises the maximum.
                long curTimeGap = c.getTime() - candles.get(i - 1).getTime();
                if (curTimeGap > TIME_GAP_BOUND)
                    log.debug("TIME_GAP_BOUND between: " + candles.get(i - 1) + " - " + c);
                timeGap = Math.max(timeGap, curTimeGap);
            }

            // if new time appears, or the candles have ended
            if (c == null || c.getTime() != curTime) {
                double bid = Double.NaN;
                double ask = Double.NaN;

                // Best bid is the highest price with a positive bid count and best ask the lowest
                // price with a positive ask count; either stays NaN if no such level exists.
                for (PriceLevelCandle candle : currentState.values()) {
                    if (candle.getBidCount() > 0 && (Double.isNaN(bid) || bid < candle.getPrice())) {
                        bid = candle.getPrice();
                    }
                    if (candle.getAskCount() > 0 && (Double.isNaN(ask) || ask > candle.getPrice())) {
                        ask = candle.getPrice();
                    }
                }

                // new second since lastBboTime
                if (lastBboTime / 1000 != curTime / 1000) {
                    // if new BBO calculated
                    if (!Double.isNaN(prevAsk) && !Double.isNaN(prevBid) && !Double.isNaN(ask) && !Double.isNaN(bid)) {
                        // Relative rise: prevBid 100.0 and bid 100.5 give 0.005 and a warning,
                        // while falls give negative values and never warn.
                        double bidSpike = (bid - prevBid) / prevBid;
                        double askSpike = (ask - prevAsk) / prevAsk;

                        if (bidSpike >= 0.005 || askSpike >= 0.005) {
                            log.warn("SPIKE: " + TimeFormat.DEFAULT.format(lastBboTime) + "=" + prevBid + "-" + prevAsk +
                                TimeFormat.DEFAULT.format(curTime) + "=" + bid + "-" + ask);
                        }
                    }

                    // Stored even when NaN, in which case the next second's comparison is skipped.
                    prevBid = bid;
                    prevAsk = ask;
                    lastBboTime = curTime;
                    if (System.getProperty("printQuotes") != null)
                        log.debug("time=" + TimeFormat.GMT.format(lastBboTime) + ", bid=" + prevBid + ", ask=" + prevAsk);
                }

                // Only the candles of the group just closed are checked, against the whole book
                // after that group was applied.
                for (PriceLevelCandle candle : curTimeCandles) {
                    if (candle.getBidCount() != 0) {
                        // For a bid level, walks down through lower prices while each holds asks,
                        // and every such ask below the bid counts as a cross; lowerEntry excludes
                        // the candle's own price.
                        for (Map.Entry<Double, PriceLevelCandle> prevEntry = currentState.lowerEntry(candle.getPrice()); prevEntry != null;
                             prevEntry = currentState.lowerEntry(prevEntry.getValue().getPrice()))
                        {
                            PriceLevelCandle prevCandle = prevEntry.getValue();
                            if (prevCandle.getAskCount() == 0)
                                break;

                            log.warn("CROSS: New candle: " + candle + " and prev " + prevCandle);
                            valid = false;
                        }
                    } else if (candle.getAskCount() != 0) {
                        // Mirror case: an ask level crosses every consecutive higher level that
                        // holds bids.
                        for (Map.Entry<Double, PriceLevelCandle> nextEntry = currentState.higherEntry(candle.getPrice()); nextEntry != null;
                             nextEntry = currentState.higherEntry(nextEntry.getValue().getPrice()))
                        {
                            PriceLevelCandle nextCandle = nextEntry.getValue();

                            if (nextCandle.getBidCount() == 0)
                                break;

                            log.warn("CROSS: New candle: " + candle + " and prev " + nextCandle);
                            valid = false;
                        }
                    }
                }

                // Stops before the null sentinel would be added to the group.
                if (c == null)
                    break;

                curTime = c.getTime();
                curTimeCandles.clear();
            }

            curTimeCandles.add(c);

            // A level whose bid plus ask size is zero is deleted from the book; otherwise it
            // replaces any earlier candle at the same price.
            if (c.getSize() != 0)
                currentState.put(c.getPrice(), c);
            else
                currentState.remove(c.getPrice());
        }

        // Only the largest gap decides the result; each single gap above the bound was already
        // logged at debug level.
        if (timeGap > TIME_GAP_BOUND) {
            log.warn("TIME_GAP_BOUND: " + timeGap);
            valid = false;
        }

        return valid;
    }
}
