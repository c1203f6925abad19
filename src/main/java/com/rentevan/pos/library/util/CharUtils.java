/*
 * Static helpers for the reader protocol: hex and byte conversions, a TLV parser whose entries
 * tlvListToMap turns into a map keyed by hex tag, XOR checks for message LRCs, a two-place decimal
 * division used for progress, version padding, and log wrappers that print only while
 * LogConfig.enabled is true.
 */
package com.rentevan.pos.library.util;

import android.util.Log;

import com.rentevan.pos.library.bluetooth.TlvEntry;
import com.rentevan.pos.library.swipe.BluetoothDevice2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字符数据处理工具类.<br>
 * <p>
 */
public final class CharUtils {
    private static String datePattern = "yyyyMMdd";

    private static String shortDatePattern = "yyMMdd";

    private static String timePattern = "HHmmss";

    /**
     * byte to char.<br>
     *
     * @param b byte
     * @return char
     */
    public static char toChar(final byte b) {
        // Masking with 0xff keeps the byte's unsigned value: byte -16 becomes char 0xF0 (240), not
        // 0xFFF0.
        return (char) (b & 0xff);
    }

    /**
     * 浮点型除法（保留两位小数，四舍五入）.<br>
     *
     * @param b1  被除数
     * @param b2  除数
     * @param len 未使用
     * @return float
     */
    public static float divide2(double b1, double b2, int len) {
        // Double.toString gives the shortest decimal form, so 0.1 stays 0.1 instead of its binary
        // expansion. The quotient is rounded half up to two places whatever len is, e.g. 2000 /
        // 2256 = 0.8865... gives 0.89. A b2 of 0 throws ArithmeticException.
        BigDecimal bd1 = new BigDecimal(Double.toString(b1));
        BigDecimal bd2 = new BigDecimal(Double.toString(b2));
        BigDecimal bdx = bd1.divide(bd2, 2, BigDecimal.ROUND_HALF_UP);

        return bdx.floatValue();
    }

    /**
     * tlv转换成map.<br>
     *
     * @param list    TLVList
     * @param charset 值的转换方式
     * @return Map<String,String>
     */
    public static Map<String, String> tlvListToMap(final ArrayList<TlvEntry> list, final int charset) {
        // A null list gives null, not an empty map.
        if (list == null) {
            return null;
        }

        final Map<String, String> rtnMap = new HashMap<String, String>();
        final int length = list.size();

        String t;
        int tLen;
        char t1;
        char t2;
        int l;
        String v;
        for (int i = 0; i < length; i++) {
            final TlvEntry tlvVo = list.get(i);

            tLen = tlvVo.getTagLength();
            t1 = tlvVo.getTag();
            t2 = tlvVo.getSubTag();
            l = tlvVo.getLength();
            // charset 0 decodes the value bytes with the platform default charset, 1 maps each
            // byte to one char of the same value, and any other number keeps the hex string. Empty
            // values go straight to "" because hexToBytes rejects empty input with null.
            if (charset == 0) {
                v = tlvVo.getValue().length() == 0 ? "" : new String(hexToBytes(tlvVo.getValue()));
            } else if (charset == 1) {
                v = tlvVo.getValue().length() == 0 ? "" : new String(bytesToChars(hexToBytes(tlvVo.getValue())));
            } else {
                v = tlvVo.getValue();
            }

            CharUtils.trace("AFCharUtils", "tLen::" + tLen + ">>>T::" + Integer.toHexString(t1) + ">>>T2::" + Integer.toHexString(t2) + ">>>L::" + l + ">>>V::" + v);

            // Tag chars are turned back into hex for the key: tag 0x9F with sub-tag 0x02 becomes
            // "9F02", and single tag 0x57 becomes "57". Entries with other tag lengths are
            // dropped, and a repeated tag overwrites the earlier value.
            if (tLen == 1) {
                t = bytesToHex(stringToBytes(t1 + ""));
            } else if (tLen == 2) {
                t = bytesToHex(stringToBytes(t1 + "" + t2));
            } else {
                continue;
            }

            rtnMap.put(t, v);
        }

        return rtnMap;
    }

    /**
     * debug信息打印.<br>
     *
     * @param strTag tag
     * @param strMsg msg
     */
    public static void debug(final String strTag, final String strMsg) {
        if (LogConfig.enabled) {
            Log.d(strTag, strMsg);
        }
    }

    /**
     * 检索字符中是否含有指定内容之一,不管检索元素有多少.<br>
     *
     * @param source    源字符串内容
     * @param arrString 字符串数组
     * @return boolean true/false
     */
    public static boolean containsAny(final String source, final List<String> arrString) {
        boolean isAny = false;

        // A null or empty source never matches. A null list counts as a match, an empty list does
        // not, and an empty string in the list matches any non-empty source.
        if (source == null || source.length() == 0) {
            return isAny;
        }

        if (arrString == null) {
            return true;
        }

        for (int i = 0; i < arrString.size(); i++) {
            if (source.indexOf(arrString.get(i)) != -1) {
                isAny = true;

                break;
            }
        }

        return isAny;
    }

    /**
     * int to byte hex.<br>
     *
     * @param number int
     * @return byte[]
     */
    public static byte[] intToBytes(final int number) {
        int temp = number;
        if (temp < 0) {
            temp = ~temp;
        }

        // 40 - numberOfLeadingZeros is the bit length plus 8, so len is bit length / 8 + 1. For
        // example, 0x1234 has 13 bits, giving len = 2 and {0, 0, 0x12, 0x34}. Bytes are written
        // big-endian into the last len slots, and the rest stay 0.
        final int i = 40 - Integer.numberOfLeadingZeros(temp);
        final int len = i / 8;
        final byte[] b = new byte[4];

        for (int j = 0; j < len; j++) {
            b[3 - j] = (byte) (number >>> (j << 3));
        }

        return b;
    }

    /**
     * string to byte[].<br>
     *
     * @param content content
     * @return byte[]
     */
    public static byte[] stringToBytes(final String content) {
        final int len = content.length();
        final byte[] bytes = new byte[len];

        for (int i = 0; i < len; i++) {
            // Only the low 8 bits of each char are kept, so chars above 0xFF lose their high byte.
            bytes[i] = (byte) content.charAt(i);
        }

        return bytes;
    }

    /**
     * byte[] to char[].<br>
     *
     * @param bytes byte[]
     * @return char[]
     */
    public static char[] bytesToChars(final byte[] bytes) {
        final char[] chars = new char[bytes.length];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (bytes[i] & 0xff);
        }

        return chars;
    }

    /**
     * byte to hexString.<br>
     *
     * @param bytes byte[]
     * @return String
     */
    public static String bytesToHex(final byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        for (final byte b : bytes) {
            // toHexString of a negative byte gives eight digits, e.g. "fffffff0" for -16, so only
            // the last two are kept; single digits get a leading zero, so 5 becomes "05".
            String string = Integer.toHexString(b);
            final int len = string.length();
            if (len > 2) {
                string = string.substring(len - 2);
                sb.append(string.toUpperCase());
            } else if (len == 1) {
                sb.append("0" + string.toUpperCase());
            } else {
                sb.append(string.toUpperCase());
            }
        }

        return sb.toString();
    }

    /**
     * debug信息打印.<br>
     *
     * @param strTag tag
     * @param strMsg msg
     */
    public static void trace(final String strTag, final String strMsg) {
        // Same as debug: writes at Log.d level, and only while LogConfig.enabled is true.
        if (LogConfig.enabled) {
            Log.d(strTag, strMsg);
        }
    }

    /**
     * 判断设备列表中是否有指定名称的设备.<br>
     *
     * @param strName name
     * @param devices 蓝牙设备列表
     * @return boolean 设备是否存在
     */
    public static boolean hasDeviceNamed(final String strName, final List<BluetoothDevice2> devices) {
        boolean isMatched = false;
        for (final BluetoothDevice2 bd : devices) {
            final String strDeviceName = bd.getName();
            // Matching ignores case. A device whose name is null never matches, while a null
            // strName throws.
            if (strName.equalsIgnoreCase(strDeviceName)) {
                isMatched = true;
                break;
            }
        }

        return isMatched;
    }

    /**
     * hexString to byte.<br>
     *
     * @param hex hex String
     * @return byte[]
     */
    public static byte[] hexToBytes(final String hex) {
        // Empty, non-hex or odd-length input yields null; otherwise each digit pair becomes one
        // byte, e.g. "0A1b" gives {0x0A, 0x1B}.
        if (!hex.matches("^[A-Fa-f0-9]+$")) {
            return null;
        }

        final int len = hex.length();
        if (len % 2 != 0) {
            return null;
        }

        final byte[] baKeyword = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            final String strSub = hex.substring(i, i + 2);
            baKeyword[i / 2] = (byte) Integer.parseInt(strSub, 16);
        }

        return baKeyword;
    }

    /**
     * 异或校验.<br>
     *
     * @param bytes byte[]
     * @return chars
     */
    public static char xorChecksum(final byte[] bytes) {
        // XOR of the bytes' unsigned values, so the result stays in 0..255; an empty array gives
        // 0.
        char result = 0;
        for (final byte b : bytes) {
            result ^= CharUtils.toChar(b);
        }

        return result;
    }

    /**
     * info信息打印.<br>
     *
     * @param strTag tag
     * @param strMsg msg
     */
    public static void info(final String strTag, final String strMsg) {
        if (LogConfig.enabled) {
            Log.i(strTag, strMsg);
        }
    }

    /**
     * valid lrc.<br>
     *
     * @param strContent content
     * @return true/false
     */
    public static boolean isValidLrc(final String strContent) {
        final int strlen = strContent.length();
        // At least one message character, the end character and the LRC are needed; shorter input
        // is rejected.
        if (strlen < 3) {
            return false;
        }

        // 去掉lrc
        final String strMessage = strContent.substring(0, strlen - 1);

        // 获取lrc
        final String strLrc = strContent.substring(strlen - 1, strlen);

        // 转char数组
        final char[] lrcBytes = strMessage.toCharArray();

        // 计算lrc（不含报文最后一个字符）
        char realLrcChar = 0;
        // The XOR covers the message without its last character (the end character) and without
        // the LRC, i.e. the length and body bytes. For "AB" + end + lrc the check is 'A' ^ 'B'.
        for (int i = 0; i < strlen - 2; i++) {
            realLrcChar ^= lrcBytes[i];
        }

        return strLrc.charAt(0) == realLrcChar;
    }

    /**
     * 格式化版本号.<br>
     *
     * @param strVersion version
     * @return 格式化后的版本号
     */
    public static String formatVersion(final String strVersion) {
        final String[] arrVersion = strVersion.split("\\.");
        final int len = arrVersion.length;
        final StringBuffer temp = new StringBuffer();

        int sub;
        String tmp;
        if (len == 1) {
            // A version with no dot is left-padded with zeros to 10 characters and, if still under
            // 12, given "00", so "5" becomes "000000000500".
            sub = 10 - strVersion.length();
            for (int i = 0; i < sub; i++) {
                temp.append("0");
            }

            temp.append(arrVersion[0]);
            if (temp.toString().length() < 12) {
                temp.append("00");
            }
        } else if (len == 2) {
            // With one dot, the major part is padded to 10 and the minor part is cut or
            // right-padded to 2 digits: "1.2" gives "000000000120" and "1.234" gives
            // "000000000123". Input with two or more dots falls through both branches and yields
            // an empty string.
            sub = 10 - arrVersion[0].length();
            for (int i = 0; i < sub; i++) {
                temp.append("0");
            }

            temp.append(arrVersion[0]);
            int len1 = arrVersion[1].length();

            if (len1 > 2) {
                arrVersion[1] = arrVersion[1].substring(0, 2);
                tmp = arrVersion[1];
            } else if (len1 == 1) {
                tmp = arrVersion[1] + "0";
            } else if (len1 == 2) {
                tmp = arrVersion[1];
            } else {
                tmp = "";
            }

            temp.append(tmp);
        }

        return temp.toString();
    }

    /**
     * 解析tlv.<br>
     *
     * @param strContentBuffer strContentBuffer
     * @return ArrayList<TlvEntry>
     */
    public static ArrayList<TlvEntry> parseTlv(final byte[] strContentBuffer) {
        try {
            final ArrayList<TlvEntry> arrRtnList = new ArrayList<TlvEntry>();

            final int strLen = strContentBuffer.length;
            int index = 0;
            // 单字节tag时沿用上一次的值
            char t2 = 0x00;

            // Each pass reads one tag, one length and one value. A null or truncated buffer throws
            // inside the try and ends in a null return, while an empty buffer gives an empty list.
            while (index < strLen) {
                // tag
                char t1;
                int tLen;

                char temp = CharUtils.toChar(strContentBuffer[index]);
                index++;

                // 是否是双字节tag
                if (temp == 0x5F || temp == 0x9F || temp == 0xDF) {
                    // 双字节tag
                    t1 = temp;
                    temp = CharUtils.toChar(strContentBuffer[index]);
                    index++;
                    // 双字节tag
                    t2 = temp;
                    tLen = 2;
                } else {
                    // 单字节tag
                    t1 = temp;
                    tLen = 1;
                }

                // This explicit check covers a buffer that ends right after the tag, with no
                // length byte.
                if (index >= strLen) {
                    CharUtils.error("AFCharUtils", "strLen::" + strLen + ">>>curIndex::" + index);

                    return null;
                }

                temp = CharUtils.toChar(strContentBuffer[index]);
                index++;

                // l
                int l = temp;
                // 是否是多字节l
                if (l == 0x81) {
                    // 0x81 means the next byte is the length, and 0x82 means the next two,
                    // big-endian: 82 01 10 gives 0x0110 = 272. Any other first byte, including
                    // 0x80 and 0x83 and above, is itself the length.
                    l = CharUtils.toChar(strContentBuffer[index]);
                    index++;
                } else if (l == 0x82) {
                    // 双字节表示长度
                    l = CharUtils.toChar(strContentBuffer[index]);
                    index++;
                    l = (l << 8) + CharUtils.toChar(strContentBuffer[index]);
                    index++;
                }

                CharUtils.trace("AFCharUtils", "t::" + Integer.toHexString(t1) + ">>>l::" + l);

                // 数据长度越界
                if (index + l > strLen) {
                    CharUtils.error("AFCharUtils", "strLen::" + strLen + ">>>curIndex::" + index + ">>>len::" + l);

                    return null;
                }

                // v
                final byte[] v = new byte[l];
                // The value is kept as an uppercase hex string: for 9F 02 06 followed by six
                // bytes, the entry has tag 0x9F, sub-tag 0x02, length 6 and a 12-digit value.
                System.arraycopy(strContentBuffer, index, v, 0, l);
                index += l;

                final String v1 = bytesToHex(v);
                CharUtils.trace("AFCharUtils", "v::" + v1);

                final TlvEntry entity = new TlvEntry();
                entity.setTagLength(tLen);
                entity.setTag(t1);
                entity.setSubTag(t2);
                entity.setLength(l);
                entity.setValue(v1);

                arrRtnList.add(entity);
            }
            return arrRtnList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * error信息打印.<br>
     *
     * @param strTag tag
     * @param strMsg msg
     */
    public static void error(final String strTag, final String strMsg) {
        if (LogConfig.enabled) {
            Log.e(strTag, strMsg);
        }
    }
}
