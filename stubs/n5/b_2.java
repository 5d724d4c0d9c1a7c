// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package n5;

/** Stands in for the SDK's object wrapper. */
public class b_2<T> {
    public final T a;

    public b_2(T object) {
        a = object;
    }
}
