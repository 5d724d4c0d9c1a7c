/*
 * Serves byte arrays over HTTP on a loopback port for the download tests, records every request's
 * Range header, and gives tests helpers to start Downloader_service and to wait on the main
 * looper. The constructor also empties Downloader_service's static lists and zeroes
 * activeDownloads, so each test starts with no download left by an earlier one. Setting gate
 * stalls full responses halfway, which lets a test watch a download held at 50%.
 */
package app.browser;

import static com.altania.allstorystatussaver.browser.Service.Downloader_service.*;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;

import com.altania.allstorystatussaver.browser.Service.Downloader_service;
import com.sun.net.httpserver.*;

import org.robolectric.*;

import java.io.*;
import java.net.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** A loopback HTTP server for the download tests: serves byte arrays by path and honours "Range: bytes=N-". */
public class FileServer {
    public final HttpServer server;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * Range headers in the order requests arrived, with null when the header is absent. The list
     * is synchronized because handler threads add to it.
     */
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /** When set, a full response stops after half its bytes until this is counted down. */
    public volatile CountDownLatch gate;

    public FileServer() throws IOException {
        // Port 0 asks the system for a free port, which url() reads back. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        // A cached pool gives each request its own thread, so a response held by the gate does not
        // block other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        for (List<?> rows : Arrays.asList(urls, downloadIds, fileNames, totalSizes, statuses, progresses, pauseRequested, downloadingUrls)) rows.clear();
        activeDownloads = 0;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Starts Downloader_service as the browser does. */
    public void download(String path, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Downloader_service.class).putExtra("key", url(path));
        // startCommand uses flags 0 and start id 1. With a null name the videoName extra is left
        // out.
        Robolectric.buildService(Downloader_service.class, name == null ? intent : intent.putExtra("videoName", name)).create().startCommand(0, 1);
    }

    public static File dir() {
        // The folder the service writes into, under the public Downloads directory; tests read
        // finished and .temp files from here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = files.get(exchange.getRequestURI().getPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Removes every non-digit from the header, so "bytes=150000-" becomes an offset of 150000.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        // The length sent is the bytes remaining: a 300,000-byte body requested from 150000 sends
        // 150,000 bytes with status 206.
        exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            // Only full (non-range) responses are gated. The first half is flushed, then the
            // thread waits up to 10 s for the latch. Ranged responses get half = 0 and are sent in
            // one write.
            int half = range == null && gate != null ? body.length / 2 : 0;
            out.write(body, from, half);
            out.flush();
            if (half > 0) gate.await(10, TimeUnit.SECONDS);
            // Writes whatever the first write left; when half is 0 this is the whole remainder.
            out.write(body, from + half, body.length - from - half);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Runs the main looper, 10 ms of its clock at a time, until the condition holds (fails after 10 s). */
    public static void await(BooleanSupplier condition) {
        // Uses a real 10 s deadline. Each pass advances the looper clock 10 ms and then sleeps 10
        // ms of real time, so server threads can make progress between checks.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; LockSupport.parkNanos(10_000_000)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
        }
        fail("timed out");
    }
}
