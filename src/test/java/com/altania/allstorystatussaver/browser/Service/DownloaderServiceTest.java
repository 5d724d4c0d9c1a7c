package com.altania.allstorystatussaver.browser.Service;

import static com.altania.allstorystatussaver.browser.Service.Downloader_service.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import app.browser.FileServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] body = new byte[300_000];
    private FileServer server;
    private final File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DOWNLOADER");

    @Before
    public void setUp() throws Exception {
        new Random(1).nextBytes(body);
        server = new FileServer();
        server.files.put("/v/clip.mp4", body);
        for (List<?> list : Arrays.asList(urls, downloadIds, fileNames, totalSizes, statuses, progresses, pauseRequested, downloadingFiles)) list.clear();
        activeDownloads = 0;
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    private void start(Intent intent) {
        Robolectric.buildService(Downloader_service.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void downloadsIntoTheFolderBroadcastsAndRemovesTheFinishedRow() throws Exception {
        String url = server.url("/v/clip.mp4");
        server.gate = new CountDownLatch(1);
        start(new Intent(app, Downloader_service.class).putExtra("key", url).putExtra("videoName", "my-video"));
        FileServer.await(() -> progresses.get(0) == 50);

        assertEquals(Arrays.asList(url), urls);
        assertEquals(Arrays.asList("my-video.mp4"), fileNames);
        assertEquals(1, downloadIds.size());
        assertEquals(Arrays.asList("RUNNING"), statuses);
        assertEquals(Arrays.asList("0.14/0.29 MB"), totalSizes);
        assertEquals(Arrays.asList(false), pauseRequested);
        assertEquals(Arrays.asList(url), downloadingFiles);
        assertEquals(1, activeDownloads);

        server.gate.countDown();
        FileServer.await(() -> activeDownloads == 0);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "my-video.mp4").toPath()));
        assertFalse(new File(dir, "my-video.mp4.temp").exists());
        for (List<?> list : Arrays.asList(urls, downloadIds, fileNames, totalSizes, statuses, progresses, pauseRequested, downloadingFiles))
            assertTrue(list.isEmpty());
        List<Integer> codes = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if (sent.getAction().equals("downloadServcAdapter_")) codes.add(sent.getIntExtra("CODE", 0));
        assertEquals(2, (int) codes.get(0));
        assertEquals(2, (int) codes.get(codes.size() - 1));
        assertTrue(codes.contains(1));
    }

    @Test
    public void aFailedDownloadKeepsItsRowAsUnknownAndFreesTheUrl() {
        String url = server.url("/v/missing.mp4");
        start(new Intent(app, Downloader_service.class).putExtra("key", url));
        assertEquals(Arrays.asList("missing.mp4"), fileNames);

        FileServer.await(() -> activeDownloads == 0);
        assertEquals(Arrays.asList("UNKNOWN"), statuses);
        assertEquals(Arrays.asList(url), urls);
        assertTrue(downloadingFiles.isEmpty());
        assertFalse(new File(dir, "missing.mp4").exists());
    }
}
