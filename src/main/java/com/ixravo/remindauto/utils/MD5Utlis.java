/*
 * Turns a string or a file into a lowercase 32-character hex MD5 digest, either reading the file
 * in 8192-byte chunks or mapping it into memory. Each method returns an empty string when the
 * input is rejected or when hashing throws, having printed the stack trace.
 */
package com.ixravo.remindauto.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utlis {
    /**
     * 获取参数md5
     *
     * @param content 需要加密的字符串
     * @return String 返回加密之后的字符串
     */
    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String md5Valued = "";
        try {
            // 注意这里的静态是MessageDigest并不是MD5
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII text.
            byte[] results = md.digest(content.getBytes());
            for (byte result : results) {
                // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes "ff" rather
                // than a negative value.
                String hex = Integer.toHexString(result & 0xff);
                // Single-digit values are padded, e.g. 10 gives "a" and then "0a", so each of the
                // 16 bytes adds exactly two characters.
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                md5Valued += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Valued;
    }


    /**
     * 利用MessageDigest对文件分块计算md5
     */
    public static String md5(File file) {
        String value = "";
        // A null argument, a directory or a missing path returns an empty string without opening
        // anything.
        if (file == null || !file.isFile() || !file.exists()) {
            return value;
        }
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // read returns how many bytes it filled, and only those go to update, so the last
            // partial chunk does not hash leftover bytes from the previous read.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] results = digest.digest();
            for (byte result : results) {
                String hex = Integer.toHexString(result & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                value += hex;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether hashing succeeded or not.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }


    /**
     * 利用内存映射对文件计算md5
     */
    public static String md5Fornio(File file) {
        String value = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is mapped read-only; FileChannel.map throws for sizes above
            // Integer.MAX_VALUE, and a null file throws in the constructor, and both end in the
            // empty-string result.
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // update consumes the buffer from its position to its limit, which covers the whole
            // file.
            digest.update(byteBuffer);
            byte[] results = digest.digest();
            for (byte result : results) {
                String hex = Integer.toHexString(result & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                value += hex;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }


}
