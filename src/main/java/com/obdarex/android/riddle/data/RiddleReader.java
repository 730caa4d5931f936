/*
 * Parses question files one typed entry at a time: readType checks the type line against an
 * expected code, then fillBufferWithLine collects the value line's bytes. The public readers turn
 * that line into int, long, boolean, String with sup/sub markup, raw bytes, or a string list built
 * from several entries. All reads share one buffer and stream position, so calls must follow the
 * file's entry order.
 */
package com.obdarex.android.riddle.data;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a line-based file where each value is a type line such as " 3 " followed by a value line,
 * encoded as ISO-8859-1, where the raising mark \u00b4 is one byte.
 */
public class RiddleReader implements Closeable {

    private static final String CHARSET_NAME = "iso-8859-1";

    private static final int TYPE_NULL = 0;
    private static final int TYPE_INTEGER = 3;
    private static final int TYPE_LONG = 5;
    private static final int TYPE_STRING = 8;
    private static final int TYPE_BOOLEAN = 11;

    private final InputStream in;
    private int lineNumber;
    /**
     * Reused for every line and doubled when full; used is the length of the current line in it.
     */
    private byte[] buffer = new byte[1024 * 1024];
    private int used;

    public RiddleReader(InputStream in) {
        // Bytes are read one at a time, so an unbuffered stream is wrapped.
        this.in = (in instanceof BufferedInputStream ? in : new BufferedInputStream(in));
    }

    public Object readNull() throws IOException {
        readString(TYPE_NULL);
        return null;
    }

    public int readInt() throws IOException {
        return Integer.parseInt(readString(TYPE_INTEGER));

    }

    public long readLong() throws IOException {
        return Long.parseLong(readString(TYPE_LONG));
    }

    public String readString() throws IOException {
        String input = readString(TYPE_STRING);
        StringBuilder output = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char inputChar = input.charAt(i);
            switch (inputChar) {
                case '\u00b4':
                    // A marker applies to the single next character: "m´2" becomes
                    // "m<sup>2</sup>", and "H`2" becomes "H<sub>2</sub>".
                    output.append("<sup>").append(input.charAt(++i)).append("</sup>");
                    break;
                case '`':
                    output.append("<sub>").append(input.charAt(++i)).append("</sub>");
                    break;
                default:
                    output.append(inputChar);
                    break;
            }
        }
        return output.toString();
    }

    public boolean readBoolean() throws IOException {
        // Only the text true, in any case, gives true; anything else gives false.
        return Boolean.parseBoolean(readString(TYPE_BOOLEAN).toLowerCase(Locale.getDefault()));
    }

    public byte[] readBinary() throws IOException {
        return readBinary(TYPE_STRING);
    }

    /**
     * A list is a string, a null entry and an int, whose values are discarded, then the item count
     * and that many strings.
     */
    public List<String> readStringList() throws IOException {
        readString();
        readNull();
        readInt();
        List<String> result = new ArrayList<String>();
        int count = readInt();
        for (int i = 0; i < count; i++) {
            result.add(readString());
        }
        return result;
    }

    private String readString(int expectedType) throws IOException {
        readType(expectedType);
        return readLine();
    }

    private byte[] readBinary(int expectedType) throws IOException {
        readType(expectedType);
        byte[] result;
        if (!fillBufferWithLine()) {
            result = null;
        } else {
            result = new byte[used];
            System.arraycopy(buffer, 0, result, 0, used);
        }
        return result;
    }

    private void readType(int expectedType) throws IOException {
        String typeLine = readLine();
        // Leading and trailing blanks are required. Trimmed, the number must equal the expected
        // code, or IOException reports the line number.
        if (!(typeLine.startsWith(" ") && typeLine.endsWith(" "))) {
            throw new IOException("Type line doesn't start and end with blank in line " + lineNumber);
        }

        int type = Integer.parseInt(typeLine.trim());
        if (type != expectedType) {
            throw new IOException("Expected type token " + expectedType + ", read " + type + " in line " + lineNumber);
        }
    }

    private String readLine() throws IOException {
        // Returns null at end of stream when nothing was read.
        return fillBufferWithLine() ? new String(buffer, 0, used, CHARSET_NAME) : null;
    }

    private boolean fillBufferWithLine() throws IOException {
        boolean filled = false;
        used = 0;

        int value;
        while ((value = in.read()) != -1) {
            // Byte 13 ends the line, and one more byte is consumed after the loop. Minus binds
            // tighter than shift in the escape, so 31 'B' 'C' yields (1 << 4) + 2 = 18.
            if (value == 13) {
                break;
            } else if (value == 31) {
                // escaped byte: two following chars encode the high and low nibble, offset by 'A'
                buffer[used++] = (byte) ((in.read() - 65 << 4) + (in.read() - 65));
            } else {
                buffer[used++] = (byte) value;
            }

            // Checked after each stored byte, so writes never pass the end; the buffer doubles and
            // keeps the bytes so far.
            if (used == buffer.length) {
                byte[] temp = new byte[buffer.length * 2];
                System.arraycopy(buffer, 0, temp, 0, used);
                buffer = temp;
            }
        }

        // A last line without the ending byte still counts when it holds data. An empty end of
        // stream returns false and leaves lineNumber unchanged.
        if (value != -1 || used != 0) {
            if (value == 13) {
                in.read();
            }
            lineNumber++;
            filled = true;
        }

        return filled;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
