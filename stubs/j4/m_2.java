// Stand-in for the mobile ads SDK (not served here): nothing is ever filled or shown.
package j4;

/** Stands in for the load error; the stand-in always answers "no fill". */
public class m_2 extends a_2 {
    public m_2(int code, String message) {
        super(code, message);
    }

    public static m_2 noFill() {
        return new m_2(3, "No fill.");
    }
}
