/* Stand-in for the outside library's Quote: the best bid and ask of a symbol at a time. */
package com.brivato.event.market;

import java.io.Serializable;

public class Quote implements Serializable {
    private static final long serialVersionUID = 0;

    private final String eventSymbol;
    private final long time;
    private final double bidPrice;
    private final long bidSize;
    private final double askPrice;
    private final long askSize;

    public Quote(String eventSymbol, long time, double bidPrice, long bidSize, double askPrice, long askSize) {
        this.eventSymbol = eventSymbol;
        this.time = time;
        this.bidPrice = bidPrice;
        this.bidSize = bidSize;
        this.askPrice = askPrice;
        this.askSize = askSize;
    }

    public String getEventSymbol() {
        return eventSymbol;
    }

    public long getTime() {
        return time;
    }
}
