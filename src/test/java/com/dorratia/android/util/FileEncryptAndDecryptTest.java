package com.dorratia.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Robolectric because decrypt writes to ShareData.AUDIO_DNCRYPT_FILE, which comes from
 * Environment.getExternalStorageDirectory().
 */
@RunWith(RobolectricTestRunner.class)
public class FileEncryptAndDecryptTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] audio = {'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0x5A, (byte) 0xA5, 127, -128, -1, 1, 2, 3};

    private File plainFile() throws Exception {
        File plain = folder.newFile("plain");
        FileOutputStream out = new FileOutputStream(plain);
        out.write(audio);
        out.close();
        return plain;
    }

    @Test
    public void encryptedFileIsRecognisedAndDecryptsToTheOriginalBytes() throws Exception {
        File enc = new File(folder.getRoot(), "enc");
        FileEncryptAndDecrypt.encrypt(plainFile().getPath(), enc.getPath());
        assertTrue(FileEncryptAndDecrypt.checkFileEncrypt(enc.getPath()));
        String path = FileEncryptAndDecrypt.decrypt(enc.getPath());
        assertArrayEquals(audio, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void plainFileIsNotRecognised() throws Exception {
        assertFalse(FileEncryptAndDecrypt.checkFileEncrypt(plainFile().getPath()));
    }
}
