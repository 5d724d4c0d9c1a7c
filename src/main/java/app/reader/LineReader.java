package app.reader;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Buffered line reader for an {@link InputStream} in the single supported charset.
 */
public class LineReader implements Closeable {

    private static final int DEFAULT_BUFFER_SIZE = 8192;
    public final Charset charset;
    public final InputStream in;

    /**
     * Buffered data is stored in {@code buffer[start .. end - 1]}. The buffer is
     * {@code null} once the reader is closed.
     */
    public byte[] buffer;

    public int start;
    public int end;

    /**
     * Constructs a new {@code LineReader} with the specified charset and the
     * default capacity.
     *
     * @param in      the {@code InputStream} to buffer.
     * @param charset the {@code Charset} that is used to decode data in
     *                {@code in}.
     */
    public LineReader(final InputStream in, final Charset charset) {
        if (null == charset) {
            throw new NullPointerException();
        }

        // Only US-ASCII is accepted; any other charset is rejected,
        // even one the platform can decode.
        if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buffer = new byte[DEFAULT_BUFFER_SIZE];
    }

    /**
     * Overwrites the buffer from index 0, so any unread bytes in start..end are lost unless the
     * caller copies them first. End of stream throws EOFException instead of leaving the buffer
     * empty.
     */
    public final void fill() throws IOException {
        final int result = in.read(buffer, 0, buffer.length);

        if (result == -1) {
            throw new EOFException();
        }

        start = 0;
        end = result;
    }

    public String readLine() throws IOException {
        // Locking on the stream makes readLine and close exclusive, so close cannot null the
        // buffer while a line is being scanned.
        synchronized (in) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // True when all buffered bytes are consumed; also true after the slow path sets end to
            // -1.
            if (start >= end) {
                fill();
            }

            for (int i = start; i != end; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = i;

                    // Drops a CR only when it lies inside this line, e.g. bytes "ab\r\n" give
                    // "ab", while "\n" alone gives "".
                    if (lineEnd != start && buffer[lineEnd - 1] == '\r') {
                        --lineEnd;
                    }

                    // Decoding by charset name can throw UnsupportedEncodingException, which is an
                    // IOException.
                    String res = new String(buffer, start, lineEnd - start, charset.name());

                    start = i + 1;
                    return res;
                }
            }

            /* Slow path: the line continues past the buffered data. */
            final ByteArrayOutputStream out = new ByteArrayOutputStream(end - start + 80) {
                // Strips one trailing CR here because a CRLF can split across two fills, leaving
                // the CR as the last collected byte.
                @Override
                public String toString() {
                    int length = count;

                    if (length > 0 && buf[length - 1] == '\r') {
                        length--;
                    }

                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };

            while (true) {
                // The unread tail is copied out before fill() reuses the buffer from index 0.
                out.write(buffer, start, end - start);
                // Mark unfilled
                end = -1;
                // Lines are only returned once an LF is found; if the stream ends first, the
                // EOFException from fill propagates.
                fill();
                // Try to find LF in the remaining characters
                for (int i = start; i != end; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != start) {
                            out.write(buffer, start, i - start);
                        }

                        start = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (in) {
            // A null buffer marks the reader closed, so repeated close calls close the stream only
            // once.
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }
}
