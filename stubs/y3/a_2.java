// Stand-in for the downloader library (PRDownloader, not served here): the core holding the executors.
package y3;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    public final b_2 executorSupplier = new b_2();

    public static a_2 getInstance() {
        return INSTANCE;
    }
}
