/*
 * Encrypts and decrypts downloaded audio as a fixed marker followed by the body XORed byte by byte
 * with one key. encrypt writes the marker and then the scrambled content, checkFileEncrypt
 * compares the first bytes with the marker, and decrypt skips the marker and restores the content
 * into the single shared file ShareData.AUDIO_DNCRYPT_FILE, so each decrypt overwrites the
 * previous result.
 */
package com.dorratia.android.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 下载音频文件的加密与解密。加密文件 = 标记头 + 每个字节与 KEY 异或后的内容
 */
public class FileEncryptAndDecrypt {

    /**
     * The marker uses the platform default charset; its length decides how many bytes
     * checkFileEncrypt reads and decrypt skips.
     */
    private static final byte[] HEADER = "DORRATIA-ENC".getBytes();
    private static final int KEY = 0x5A;

    /**
     * 把 srcPath 加密写到 destPath
     */
    public static void encrypt(String srcPath, String destPath) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(srcPath));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(destPath));
        try {
            out.write(HEADER);
            copy(in, out);
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * 文件是否以加密标记头开始
     */
    public static boolean checkFileEncrypt(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] head = new byte[HEADER.length];
                int n = 0;
                // read may return fewer bytes than asked, so the loop continues until the marker
                // length is filled; a shorter file is reported as not encrypted.
                while (n < head.length) {
                    int len = in.read(head, n, head.length - n);
                    if (len == -1) {
                        return false;
                    }
                    n += len;
                }
                return Arrays.equals(head, HEADER);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 解密到 ShareData.AUDIO_DNCRYPT_FILE, 返回该路径; 出错时返回 null
     */
    public static String decrypt(String path) {
        File dest = new File(ShareData.AUDIO_DNCRYPT_FILE);
        // Creates the parent folder so the FileOutputStream below can open the file.
        dest.getParentFile().mkdirs();
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
            try {
                in.skip(HEADER.length);
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return dest.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 异或两次还原, 所以加密解密共用
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            for (int i = 0; i < len; i++) {
                // Only the first len bytes come from this read; the rest of the buffer is left
                // over and never written.
                buffer[i] = (byte) (buffer[i] ^ KEY);
            }
            out.write(buffer, 0, len);
        }
    }
}
