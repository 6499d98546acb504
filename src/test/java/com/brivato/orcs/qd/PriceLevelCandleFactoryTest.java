/*
 * Builds an aggregate order and checks what PriceLevelCandleFactory.fromOrder makes of it. The
 * candle must carry the order's symbol, side, scope, source, time, price and market maker, with
 * type NEW. A buy order's size and count must land in the bid fields and a sell order's in the ask
 * fields, with the other side left at zero.
 */
package com.brivato.orcs.qd;

import com.brivato.event.market.Order;
import com.brivato.event.market.OrderSource;
import com.brivato.event.market.Scope;
import com.brivato.event.market.Side;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PriceLevelCandleFactoryTest {
    private static final long TIME = 1442928000500L; // 20150922-132000.500 GMT

    private static PriceLevelCandle candleOf(Side side) {
        Order order = new Order();
        order.setEventSymbol("AAPL");
        // The source id of NTV goes into the upper 32 bits and 9 into the lower 32, so the
        // candle's source must come out as NTV.
        order.setIndex((long)OrderSource.valueOf("NTV").id() << 32 | 9);
        // The .500 millisecond part must survive from the order's time sequence into the candle's
        // getTime.
        order.setTime(TIME);
        order.setOrderSide(side);
        order.setScope(Scope.AGGREGATE);
        order.setPrice(100.5);
        order.setSize(200);
        order.setCount(2);
        order.setMarketMaker("sample");

        PriceLevelCandle candle = PriceLevelCandleFactory.fromOrder(order);
        assertEquals("AAPL", candle.getEventSymbol().toString());
        assertEquals(side, candle.getSide());
        assertEquals(Scope.AGGREGATE, candle.getScope());
        assertEquals(PriceLevelCandleType.NEW, candle.getType());
        assertEquals(OrderSource.valueOf("NTV"), candle.getSource());
        assertEquals(TIME, candle.getTime());
        assertEquals(100.5, candle.getPrice(), 0);
        assertEquals("sample", candle.getMarketMaker());
        return candle;
    }

    @Test public void buyOrderFillsBidFields() {
        PriceLevelCandle candle = candleOf(Side.BUY);
        assertEquals(200, candle.getBidSize());
        assertEquals(2, candle.getBidCount());
        // The ask size and count are checked together, expecting both to be zero.
        assertEquals(0, candle.getAskSize() + candle.getAskCount());
    }

    @Test public void sellOrderFillsAskFields() {
        PriceLevelCandle candle = candleOf(Side.SELL);
        assertEquals(200, candle.getAskSize());
        assertEquals(2, candle.getAskCount());
        assertEquals(0, candle.getBidSize() + candle.getBidCount());
    }
}
