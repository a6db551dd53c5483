/*
 * Converts between text and bytes with a fixed UTF-8 charset, so the result doesn't depend on the
 * platform's default encoding.
 */
package cn.uc.gamesdk.util.xml;

import java.nio.charset.Charset;

/**
 * 配置文件文本与字节的转换（UTF-8）
 */
public class XmlUtils {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    public static String toText(byte[] data) {
        return new String(data, CHARSET);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(CHARSET);
    }
}
