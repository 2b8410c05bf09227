/*
 * Checks that DownLoadService continues a chapter from an existing partial temp file instead of
 * fetching it whole again. The test writes the first 1000 bytes of a served chapter, marked so
 * they can be recognised, as that chapter's temp file. It then queues the chapter through the
 * service's binder and waits for the static queue to drain. Finally it decrypts the chapter file
 * and compares it byte for byte.
 */
package com.dorratia.android.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorratia.android.AppHost;
import com.dorratia.android.core.DownLoadService;
import com.dorratia.android.entity.DownLoadAudio;
import com.dorratia.android.util.FileEncryptAndDecrypt;
import com.dorratia.android.util.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The rule downloads rest on: a chapter's partial temp file is continued with Range, not fetched again. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Test
    public void aPartialTempFileIsContinuedWithRange() throws Exception {
        AppHost.setUp();
        byte[] audio = Downloads.served("S02", "S02_01");
        // an earlier run stopped after 1000 bytes (marked here, so that they can be told apart)
        byte[] expected = audio.clone();
        // A full refetch would overwrite the first 1000 bytes with the server's real data. A
        // resumed download keeps the 'R' marks and appends the served bytes from offset 1000 on,
        // which is what expected holds.
        Arrays.fill(expected, 0, 1000, (byte) 'R');
        File temp = new File(ShareData.AUDIO_DOWNLOAD_TEMP_PATH + "S02_01");
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), Arrays.copyOf(expected, 1000));

        DownLoadAudio chapter = new DownLoadAudio();
        chapter.setAudioId("S02_01");
        chapter.setBookId("S02");
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        ((DownLoadService.MyBinder) service.onBind(null)).addItem(chapter);
        assertTrue(Downloads.waitForQueue(10000));

        File file = Downloads.chapter("S02", "S02_01");
        assertArrayEquals(expected, Files.readAllBytes(new File(FileEncryptAndDecrypt.decrypt(file.getPath())).toPath()));
        // Once the chapter is complete, the temp file must no longer exist beside the encrypted
        // chapter file.
        assertFalse(temp.exists());
    }
}
