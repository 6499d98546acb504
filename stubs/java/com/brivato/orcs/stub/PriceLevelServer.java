/*
 * Stand-in for the history server: serves the price-level candles and quotes of a history file
 * over RMI. Order rows become candles through PriceLevelCandleFactory; see stubs/history.csv for
 * the file format.
 */
package com.brivato.orcs.stub;

import com.devexperts.rmi.RMIEndpoint;
import com.devexperts.util.TimeFormat;
import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.Order;
import com.brivato.event.market.OrderSource;
import com.brivato.event.market.Quote;
import com.brivato.event.market.Scope;
import com.brivato.event.market.Side;
import com.brivato.orcs.api.PriceLevelService;
import com.brivato.orcs.qd.PriceLevelCandle;
import com.brivato.orcs.qd.PriceLevelCandleFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PriceLevelServer implements PriceLevelService {
    private final List<PriceLevelCandle> candles = new ArrayList<>();
    private final List<Quote> quotes = new ArrayList<>();

    private PriceLevelServer(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.split(",", -1);
            if (f[0].equals("O"))
                candles.add(PriceLevelCandleFactory.fromOrder(order(f)));
            else
                quotes.add(new Quote(f[1], time(f[2]), Double.parseDouble(f[3]), Long.parseLong(f[4]),
                    Double.parseDouble(f[5]), Long.parseLong(f[6])));
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("Usage: java -cp target/classes com.brivato.orcs.stub.PriceLevelServer <address> <history file>");
            return;
        }
        PriceLevelServer server = new PriceLevelServer(Files.readAllLines(Path.of(args[1])));
        RMIEndpoint endpoint = RMIEndpoint.createEndpoint(RMIEndpoint.Side.SERVER);
        endpoint.getServer().export(server, PriceLevelService.class);
        endpoint.connect(args[0]);
        System.out.println("Serving " + server.candles.size() + " candles and " + server.quotes.size() + " quotes at " + args[0]);
    }

    // O,symbol,source,index,time,side,scope,price,size,count,marketMaker
    private static Order order(String[] f) {
        Order order = new Order();
        order.setEventSymbol(f[1]);
        order.setIndex((long)OrderSource.valueOf(f[2]).id() << 32 | Long.parseLong(f[3]));
        order.setTime(time(f[4]));
        order.setOrderSide(Side.valueOf(f[5]));
        order.setScope(Scope.valueOf(f[6]));
        order.setPrice(Double.parseDouble(f[7]));
        order.setSize(Long.parseLong(f[8]));
        order.setCount(Long.parseLong(f[9]));
        order.setMarketMaker(f[10].isEmpty() ? null : f[10]);
        return order;
    }

    private static long time(String text) {
        return TimeFormat.GMT.parse(text).getTime();
    }

    private List<PriceLevelCandle> matching(CandleSymbol symbol, int sourceId, String marketMakerFilter) {
        return candles.stream()
            .filter(c -> c.getEventSymbol().getBaseSymbol().equals(symbol.getBaseSymbol()) && c.getSource().id() == sourceId)
            .filter(c -> marketMakerFilter == null || marketMakerFilter.isEmpty() || marketMakerFilter.equals(c.getMarketMaker()))
            .collect(Collectors.toList());
    }

    @Override public List<PriceLevelCandle> getCandles(CandleSymbol candleSymbol, int sourceId, int maxCount, String marketMakerFilter) {
        List<PriceLevelCandle> result = matching(candleSymbol, sourceId, marketMakerFilter);
        return new ArrayList<>(result.subList(Math.max(0, result.size() - maxCount), result.size()));
    }

    @Override public List<PriceLevelCandle> getCandles(CandleSymbol candleSymbol, int sourceId, long fromTime, long toTime, String marketMakerFilter) {
        return matching(candleSymbol, sourceId, marketMakerFilter).stream()
            .filter(c -> c.getTime() >= fromTime && c.getTime() <= toTime)
            .collect(Collectors.toList());
    }

    @Override public List<Quote> getQuotes(CandleSymbol candleSymbol, long fromTime, long toTime, String marketMakerFilter) {
        return quotes.stream()
            .filter(q -> q.getEventSymbol().equals(candleSymbol.getBaseSymbol()) && q.getTime() >= fromTime && q.getTime() <= toTime)
            .collect(Collectors.toList());
    }
}
