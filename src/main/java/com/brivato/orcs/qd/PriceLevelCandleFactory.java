/*
 * Builds a price-level candle from an order, copying its symbol, time sequence, index, nano part,
 * price and market maker, and packing the order's side and scope into the flags.
 */
package com.brivato.orcs.qd;

import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.MarketAccessorImpl;
import com.brivato.event.market.Order;
import com.brivato.event.market.Side;

public class PriceLevelCandleFactory {
    private PriceLevelCandleFactory() {
    }

    public static PriceLevelCandle fromOrder(Order order) {
        PriceLevelCandle candle = new PriceLevelCandle();

        candle.setEventSymbol(CandleSymbol.valueOf(order.getEventSymbol()));
        candle.setTimeSequence(order.getTimeSequence());
        candle.setOrderSourceAndIndex(order.getIndex());
        candle.setTimeNanoPart(order.getTimeNanoPart());

        candle.setPrice(order.getPrice());

        int flags = 0;
        flags = MarketAccessorImpl.setOrderSide(flags, order.getOrderSide());
        flags = MarketAccessorImpl.setScope(flags, order.getScope());
        candle.setFlags(flags);

        // A BUY order fills only the bid fields and any other side only the ask fields; the long
        // count and size are narrowed to int, keeping their low 32 bits.
        if (order.getOrderSide() == Side.BUY) {
            candle.setBidCount((int) order.getCount());
            candle.setBidSize((int) order.getSize());
        } else {
            candle.setAskCount((int) order.getCount());
            candle.setAskSize((int) order.getSize());
        }

        candle.setMarketMaker(order.getMarketMaker());

        return candle;
    }
}
