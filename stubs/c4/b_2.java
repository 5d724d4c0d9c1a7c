// Stand-in for the downloader library (PRDownloader, not served here): the queue of current requests by id.
package c4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import e4.a_2;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final AtomicInteger lastId = new AtomicInteger();
    public final Map<Integer, a_2> currentRequests = new ConcurrentHashMap<>();

    public static b_2 getInstance() {
        return INSTANCE;
    }

    /** Registers the request under a new id and queues it. */
    public int addRequest(a_2 request) {
        request.downloadId = lastId.incrementAndGet();
        currentRequests.put(request.downloadId, request);
        request.status = x3.i_2.QUEUED;
        request.future = y3.a_2.getInstance().executorSupplier.downloadTasks.submit(request);
        return request.downloadId;
    }
}
