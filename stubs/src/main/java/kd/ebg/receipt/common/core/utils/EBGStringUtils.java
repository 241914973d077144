package kd.ebg.receipt.common.core.utils;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the platform's string helpers.
 */
public class EBGStringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Pads str with fill to a width counted in the charset's bytes; alignLeft keeps the text on the
     * left and pads on the right, otherwise the padding goes first.
     */
    public static String formatLen(String str, int width, boolean alignLeft, char fill, String charset) throws UnsupportedEncodingException {
        StringBuilder padding = new StringBuilder();
        for (int i = str.getBytes(charset).length; i < width; i++) {
            padding.append(fill);
        }
        return alignLeft ? str + padding : padding + str;
    }
}
