package com.brivato.orcs.api;

import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.Quote;
import com.brivato.orcs.qd.PriceLevelCandle;

import java.util.List;

/** A high-level interface to access price-level candles history. */
public interface PriceLevelService {

    /**
     * Returns list of candles starting from the end.
     *
     * @param candleSymbol The symbol to retrieve history for.
     * @param sourceId Source.
     * @param maxCount Maximum number of candles requested.
     * @param marketMakerFilter Market's marker filter (optional)
     * @return List of candles starting from the end.
     */
    public List<PriceLevelCandle> getCandles(CandleSymbol candleSymbol, int sourceId, int maxCount, String marketMakerFilter);

    /**
     * Returns list of candles in the specified time interval
     *
     * @param candleSymbol The symbol to retrieve history for.
     * @param sourceId Source.
     * @param fromTime    Starting time inclusive, epoch shifted and shifted milliseconds.
     * @param toTime      Ending time inclusive, epoch shifted and shifted milliseconds.
     * @param marketMakerFilter Market's marker filter (optional)
     * @return List of candles between start and end times.
     */
    public List<PriceLevelCandle> getCandles(CandleSymbol candleSymbol, int sourceId, long fromTime, long toTime, String marketMakerFilter);

    /**
     * Returns quotes history
     *
     * @param candleSymbol The symbol to retrieve history for.
     * @param fromTime    Starting time inclusive, epoch shifted and shifted milliseconds.
     * @param toTime      Ending time inclusive, epoch shifted and shifted milliseconds.
     * @param marketMakerFilter Market's marker filter (optional)
     * @return List of quotes between start and end times.
     */
    public List<Quote> getQuotes(CandleSymbol candleSymbol, long fromTime, long toTime, String marketMakerFilter);
}
