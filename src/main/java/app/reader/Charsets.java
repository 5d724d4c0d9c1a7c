package app.reader;

import java.nio.charset.Charset;

/** The charset {@link LineReader} accepts. */
public final class Charsets {
    public static final Charset SUPPORTED = Charset.forName("US-ASCII");

    private Charsets() {
    }
}
