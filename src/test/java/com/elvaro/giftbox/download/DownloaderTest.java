/*
 * Robolectric tests of Downloader.download, using the stub server's /files/ paths and a closed
 * local port. The helper records each listener callback as a word, in order, and waits until
 * "complete" or "error" appears. The tests then check the sequence, where "start" comes first and
 * the last entry is the outcome, and the length of the file. A file already present counts as done
 * without a request. A dropped transfer followed by a retry must end with the whole file.
 */
package com.elvaro.giftbox.download;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * A new list for each test instance; the retry test clears it between its two downloads.
     */
    private final List<String> events = new ArrayList<String>();

    private void download(String url, File file) {
        Downloader.download(url, file, new DownloadListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress, long speed) {
                // The progress values are ignored; the tests only check that at least one progress
                // call arrives.
                events.add("progress");
            }

            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either outcome ends the wait, so a failed download does not stall the test.
                return events.contains("complete") || events.contains("error");
            }
        });
    }

    /** An address where nothing answers. */
    private static String closedUrl() throws IOException {
        // Port 0 makes the system pick a free port, and closing the socket at once leaves a port
        // number that nothing is listening on.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://localhost:" + socket.getLocalPort() + "/files/x.mp3";
    }

    @Test
    public void aFileIsDownloadedWithProgress() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/a.mp3");
        // The size query asks for 10000 bytes, and the target is in a dl subfolder that the test
        // does not create.
        download(StubServer.shared().url("/files/a.mp3?size=10000"), file);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress"));
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals(10000, file.length());
    }

    @Test
    public void anExistingFileSucceedsWithoutARequest() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.mp3");
        // An existing empty file together with a closed address: any request would end in error,
        // so "[start, complete]" proves none was made.
        assertTrue(file.createNewFile());
        download(closedUrl(), file);
        assertEquals("[start, complete]", events.toString());
    }

    @Test
    public void anErrorStatusReportsAnErrorAndWritesNoFile() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.mp3");
        // The missing path answers with an error status, and no file may be left behind.
        download(StubServer.shared().url("/files/missing.mp3"), file);
        assertEquals("[start, error]", events.toString());
        assertFalse(file.exists());
    }

    @Test
    public void aBodyWithNoLengthCompletes() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "e.mp3");
        // The chunked path sends no length, yet the download must still complete with all 5000
        // bytes.
        download(StubServer.shared().url("/files/chunked.mp3?size=5000"), file);
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals(5000, file.length());
    }

    @Test
    public void aRetryAfterADroppedDownloadFetchesTheWholeFile() {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.mp3");
        // This attempt is cut off and ends in error. The retry to the same file must then bring it
        // to the full 10000 bytes, so what the dropped attempt left is not taken as a finished
        // file.
        download(StubServer.shared().url("/files/dropped.mp3?size=10000"), file);
        assertEquals("error", events.get(events.size() - 1));
        events.clear();
        download(StubServer.shared().url("/files/f.mp3?size=10000"), file);
        assertEquals("complete", events.get(events.size() - 1));
        assertEquals(10000, file.length());
    }

    @Test
    public void anUnreachableAddressReportsAnError() throws IOException {
        download(closedUrl(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.mp3"));
        assertEquals("[start, error]", events.toString());
    }
}
