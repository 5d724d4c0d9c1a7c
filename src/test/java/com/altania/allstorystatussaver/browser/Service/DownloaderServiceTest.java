/*
 * Runs one download end to end and checks it through the static lists that Downloader_service
 * exposes. A local FileServer serves 300,000 random bytes, and a CountDownLatch gate holds the
 * transfer while the test waits for progress 50. At that point each parallel list holds one row
 * for the download, the file sits under a .temp name and one download is active. After the gate
 * opens, the finished file matches the body byte for byte, the .temp file is gone and every row
 * has been removed. The broadcasts to the adapter are then checked by their CODE extra.
 */
package com.altania.allstorystatussaver.browser.Service;

import static com.altania.allstorystatussaver.browser.Service.Downloader_service.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import app.browser.FileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderServiceTest {
    @Test
    public void downloadsIntoTheFolderKeepsTheRowsInStepBroadcastsAndRemovesTheFinishedRow() throws Exception {
        byte[] body = new byte[300_000];
        // A seeded Random makes the body repeatable, and random bytes expose any reordering or
        // truncation in the copy.
        new Random(1).nextBytes(body);
        FileServer server = new FileServer();
        server.files.put("/v/clip.mp4", body);
        String url = server.url("/v/clip.mp4");
        server.gate = new CountDownLatch(1);
        // The name is given without an extension; fileNames shows the service adds .mp4.
        server.download("/v/clip.mp4", "my-video");
        // Waits, with the gate still closed, until the first row's progress reaches 50.
        FileServer.await(() -> progresses.get(0) == 50);

        assertEquals(Arrays.asList(url), urls);
        assertEquals(Arrays.asList("my-video.mp4"), fileNames);
        assertEquals(1, downloadIds.size());
        assertEquals(Arrays.asList("RUNNING"), statuses);
        // MB to two places: 300,000 / 1,048,576 ≈ 0.286, shown as 0.29. At 50%, about 150,000 /
        // 1,048,576 ≈ 0.143, shown as 0.14.
        assertEquals(Arrays.asList("0.14/0.29 MB"), totalSizes);
        assertEquals(Arrays.asList(false), pauseRequested);
        assertEquals(Arrays.asList(url), downloadingUrls);
        assertEquals(1, activeDownloads);
        assertTrue(new File(FileServer.dir(), "my-video.mp4.temp").exists());

        server.gate.countDown();
        // Waits until activeDownloads drops to 0 once the gate is open.
        FileServer.await(() -> activeDownloads == 0);
        assertArrayEquals(body, Files.readAllBytes(new File(FileServer.dir(), "my-video.mp4").toPath()));
        assertFalse(new File(FileServer.dir(), "my-video.mp4.temp").exists());
        // All eight parallel lists are emptied together, so rows of later downloads stay aligned
        // by index.
        for (List<?> rows : Arrays.asList(urls, downloadIds, fileNames, totalSizes, statuses, progresses, pauseRequested, downloadingUrls))
            assertTrue(rows.isEmpty());
        List<Integer> codes = new ArrayList<>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (sent.getAction().equals("downloadServcAdapter_")) codes.add(sent.getIntExtra("CODE", 0));
        assertEquals(2, (int) codes.get(0));
        assertEquals(1, (int) codes.get(1));
        assertEquals(2, (int) codes.get(codes.size() - 1));
        server.server.stop(0);
    }
}
