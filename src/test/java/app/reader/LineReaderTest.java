/*
 * Exercises LineReader over a stream that caps each read, so lines and CR LF pairs fall across
 * buffer refills. The first test checks splitting at LF, dropping a CR only when LF follows it,
 * and an EOFException for trailing bytes with no LF. The second checks how closing behaves, the
 * error after close, and the charset checks in the constructor.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {

    /** Hands out at most 3 bytes per read, so lines span buffer refills. */
    private static InputStream trickle(String s, int[] closes) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.US_ASCII)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }

            @Override
            public void close() {
                // Only counts the calls and leaves the bytes readable, so the test can see how
                // often LineReader closes its stream.
                closes[0]++;
            }
        };
    }

    @Test
    public void readsLinesAcrossRefillsAndDropsCrBeforeLf() throws IOException {
        // Reads: "lin" "e o" "ne\r" | "\nab" ... the CR LF of the first line is split across fills.
        LineReader reader = new LineReader(trickle("line one\r\nab\r\n\nx\ry\ntail", new int[1]),
                StandardCharsets.US_ASCII);
        assertEquals("line one", reader.readLine());
        assertEquals("ab", reader.readLine());
        assertEquals("", reader.readLine());
        // A CR with no LF after it stays inside the line.
        assertEquals("x\ry", reader.readLine());
        // A last line without LF is not returned.
        assertThrows(EOFException.class, reader::readLine);
    }

    @Test
    public void closedReaderAndOtherCharsetsAreRefused() throws IOException {
        int[] closes = new int[1];
        LineReader reader = new LineReader(trickle("a\nb\n", closes), StandardCharsets.US_ASCII);
        assertEquals("a", reader.readLine());
        reader.close();
        // The second close does not reach the stream again, so the counter stays at 1.
        reader.close();
        assertEquals(1, closes[0]);
        IOException e = assertThrows(IOException.class, reader::readLine);
        assertEquals("LineReader is closed", e.getMessage());

        // US-ASCII is accepted while UTF-16 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(trickle("a\n", closes), StandardCharsets.UTF_16));
        // A null charset fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> new LineReader(trickle("a\n", closes), null));
    }
}
