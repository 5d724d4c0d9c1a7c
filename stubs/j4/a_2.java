// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the SDK's ad error: a code and a message. */
public class a_2 {
    public final int a;
    public final String b;

    public a_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return b;
    }
}
