/* Stand-in for the outside library's TimeSeriesEvent: an event of a symbol from a source, sent as a serialized object. */
package com.brivato.event;

import com.brivato.event.market.OrderSource;

import java.io.Serializable;

public interface TimeSeriesEvent<T> extends Serializable {
    OrderSource getSource();

    T getEventSymbol();

    void setEventSymbol(T eventSymbol);
}
