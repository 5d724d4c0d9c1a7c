// Stand-in for the downloader library (PRDownloader, not served here): the queue of current requests by id.
package c4;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import e4.a_2;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final AtomicInteger lastId = new AtomicInteger();
    public final Map<Integer, a_2> a = new ConcurrentHashMap<>();

    public static b_2 a() {
        return INSTANCE;
    }

    /** Registers the request under a new id and queues it. */
    public int b(a_2 request) {
        request.q = lastId.incrementAndGet();
        a.put(request.q, request);
        request.s = x3.i_2.QUEUED;
        request.f = y3.a_2.a().a.a.submit(request);
        return request.q;
    }
}
