/*
 * Runs the history server on a free local port with the sample history file, then runs the sample
 * client against it for a ten-minute window. It captures everything both print to standard output
 * and checks the counts of candles and quotes that the client reports.
 */
package com.brivato.orcs;

import com.brivato.orcs.stub.PriceLevelServer;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import static org.junit.Assert.assertTrue;

public class SamplePriceLevelServiceClientTest {
    @Test public void clientReceivesTheSampleHistoryFromTheServer() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and the socket is closed at once so the server
        // can bind that port next.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Output is redirected before either main runs, so lines from both are captured; autoflush
        // keeps each println in the buffer right away.
        System.setOut(new PrintStream(captured, true));
        // The property is set only for this run and is cleared in the finally block, so later
        // tests do not see it.
        System.setProperty("validate", "");
        try {
            // The server's main binds its socket and starts the accept thread before returning, so
            // the client can connect right after it.
            PriceLevelServer.main(new String[] {"localhost:" + port, "stubs/history.csv"});
            SamplePriceLevelServiceClient.main(new String[] {"localhost:" + port, "AAPL{=d,gr=s}", "NTV", "20150922-132000", "20150922-133000"});
        } finally {
            System.setOut(stdout);
            System.clearProperty("validate");
        }
        String output = captured.toString();
        // sample rows of market maker "sample" inside the window: orders 1-4 and 6-8; quotes at 13:20:00, 13:20:02 and 13:20:04
        assertTrue(output, output.contains("Received 7 candles"));
        assertTrue(output, output.contains("Received 3 quotes"));
    }
}
