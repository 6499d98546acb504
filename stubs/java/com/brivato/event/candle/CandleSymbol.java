/* Stand-in for the outside library's CandleSymbol: a symbol text such as AAPL{=d,gr=s}, its base symbol before the braces. */
package com.brivato.event.candle;

import java.io.Serializable;

public class CandleSymbol implements Serializable {
    private static final long serialVersionUID = 0;

    private final String symbol;

    private CandleSymbol(String symbol) {
        this.symbol = symbol;
    }

    public static CandleSymbol valueOf(String symbol) {
        return new CandleSymbol(symbol);
    }

    public String getBaseSymbol() {
        int brace = symbol.indexOf('{');
        return brace < 0 ? symbol : symbol.substring(0, brace);
    }

    @Override public boolean equals(Object o) {
        return o instanceof CandleSymbol && symbol.equals(((CandleSymbol)o).symbol);
    }

    @Override public int hashCode() {
        return symbol.hashCode();
    }

    @Override public String toString() {
        return symbol;
    }
}
