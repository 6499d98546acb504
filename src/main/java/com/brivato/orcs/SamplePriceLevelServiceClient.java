/*
 * Command-line client that connects to a price-level service over RMI and fetches candles for one
 * symbol and source within a time range. It can optionally validate those candles, then fetches
 * quotes for the same base symbol and closes the endpoint.
 */
package com.brivato.orcs;

import com.devexperts.rmi.RMIEndpoint;
import com.devexperts.util.TimeFormat;
import com.brivato.event.candle.CandleSymbol;
import com.brivato.event.market.OrderSource;
import com.brivato.event.market.Quote;
import com.brivato.orcs.api.PriceLevelService;
import com.brivato.orcs.qd.PriceLevelCandle;

import java.util.List;

/**
 * To run the client is simple:
 * {@code java -cp orcs-api\lib\* com.brivato.orcs.SamplePriceLevelServiceClient <address> BAC C gbsc 20150922-132000 20150922-133000}.
 */
public class SamplePriceLevelServiceClient {

    private SamplePriceLevelServiceClient() {}

    public static void main(String[] args) {
        // Fewer than five arguments print the usage text and exit with status 0.
        if (args.length < 5) {
            System.out.println("Usage: 'java -cp orcs-api\\lib\\* com.brivato.orcs.SamplePriceLevelServiceClient <address> <symbol> <source> <from> <to>");
            System.out.println("\t<address>  - server RMI address");
            System.out.println("\t<symbol>   - symbol to retrieve, for example 'AAPL{=d,gr=s}'");
            System.out.println("\t<source>   - source to retrieve, for example 'NTV'");
            System.out.println("\t<from>     - datetime in yyyymmdd-hhmmss[+|-]zzzz format");
            System.out.println("\t<to>       - datetime in yyyymmdd-hhmmss[+|-]zzzz format");
            System.exit(0);
        }

        String address = args[0];
        CandleSymbol candleSymbol = CandleSymbol.valueOf(args[1]);
        OrderSource source = OrderSource.valueOf(args[2]);

        RMIEndpoint endpoint = RMIEndpoint.createEndpoint(RMIEndpoint.Side.CLIENT);
        endpoint.connect(address);

        PriceLevelService candleService = endpoint.getClient().getProxy(PriceLevelService.class);

        // Both bounds become epoch milliseconds and are passed as the inclusive range of the
        // time-based getCandles.
        long start = TimeFormat.GMT.parse(args[3]).getTime();
        long end = TimeFormat.GMT.parse(args[4]).getTime();

        List<PriceLevelCandle> candles = candleService.getCandles(candleSymbol, source.id(), start, end, "sample");
        System.out.println("Received " + candles.size() + " candles");

        // Validation runs only when the validate system property is set, and its result is
        // discarded, so problems show up only in the log.
        if (System.getProperty("validate") != null)
            PriceLevelChecker.validate(candles);

        // Quotes are requested for the base symbol with the {gr=s} attribute, replacing any
        // attributes given on the command line.
        List<Quote> quotes = candleService.getQuotes(CandleSymbol.valueOf(candleSymbol.getBaseSymbol() + "{gr=s}"), start, end, "sample");
        System.out.println("Received " + quotes.size() + " quotes");

        endpoint.close();
    }
}
