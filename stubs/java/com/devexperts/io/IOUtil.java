/*
 * Stand-in for the outside library's IOUtil: compact numbers are written zigzag-encoded, seven
 * bits a byte with the high bit set while more bytes follow; strings as a compact byte length
 * (-1 for null) and their UTF-8 bytes.
 */
package com.devexperts.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class IOUtil {
    private IOUtil() {}

    public static void writeCompactLong(DataOutput out, long v) throws IOException {
        long zigzag = (v << 1) ^ (v >> 63);
        for (; (zigzag & ~0x7FL) != 0; zigzag >>>= 7)
            out.writeByte((int)(zigzag & 0x7F) | 0x80);
        out.writeByte((int)zigzag);
    }

    public static long readCompactLong(DataInput in) throws IOException {
        long zigzag = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            b = in.readUnsignedByte();
            zigzag |= (long)(b & 0x7F) << shift;
        }
        return (zigzag >>> 1) ^ -(zigzag & 1);
    }

    public static void writeCompactInt(DataOutput out, int v) throws IOException {
        writeCompactLong(out, v);
    }

    public static int readCompactInt(DataInput in) throws IOException {
        return (int)readCompactLong(in);
    }

    public static void writeUTFString(DataOutput out, String s) throws IOException {
        if (s == null) {
            writeCompactInt(out, -1);
            return;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeCompactInt(out, bytes.length);
        out.write(bytes);
    }

    public static String readUTFString(DataInput in) throws IOException {
        int length = readCompactInt(in);
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
