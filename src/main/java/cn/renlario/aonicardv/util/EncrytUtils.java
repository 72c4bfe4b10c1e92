/*
 * Computes MD5 digests of strings and files and renders bytes as hexadecimal. Md5 returns 32
 * lowercase hex characters, while getMd5ByFile goes through bytes2HexString and returns uppercase,
 * so results for the same bytes differ in case. Errors are logged and turned into empty or null
 * results rather than thrown.
 */
package cn.renlario.aonicardv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncrytUtils {

    /***
     * md5加密
     * @param s
     * @return
     */
    public static String Md5(String s) {
        try {
            //实例化算法
            MessageDigest digest = MessageDigest.getInstance("md5");
            // getBytes without a charset uses the platform default, so non-ASCII input is hashed
            // as encoded in that charset.
            byte[] byteDigest = digest.digest(s.getBytes());
            int i;
            String str = "";
            for (int o = 0; o < byteDigest.length; o++) {
                i = byteDigest[o] & 0xff;
                // Values under 16 are padded to two digits, so 0x0a becomes "0a" rather than "a".
                if (i < 0x10 && i >= 0) {
                    str += "0" + Integer.toHexString(i);
                } else {
                    str += Integer.toHexString(i);
                }
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * bytes转换成16进制
     *
     * @param bytes
     * @return
     */
    public static String bytes2HexString(byte[] bytes) {
        // Each byte masked with 0xFF becomes two uppercase hex digits, so -1 yields FF and 10
        // yields 0A.
        String result = "";
        for (int i = 0, len = bytes.length; i < len; i++) {
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                //得到一位的进行补0操作
                temp = "0" + temp;
            }
            result += temp.toUpperCase();
        }
        return result;
    }

    /**
     * 获取文件md5值
     *
     * @param file 文件
     * @return md5串
     */
    public static String getMd5ByFile(File file) {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // The whole file is mapped read-only and digested in one update. If opening failed, in
            // is null and this line throws; the catch below then leaves value null, so any failure
            // returns null.
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0,
                            file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            value = bytes2HexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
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
