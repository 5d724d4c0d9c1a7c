// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package p5;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the request builder data; d holds the test device ids. */
public class rt {
    public final List<String> d = new ArrayList<>();
}
