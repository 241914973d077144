package kd.ebg.egf.common.utils.string;

import kd.ebg.receipt.common.core.utils.EBGStringUtils;

/**
 * Stand-in for the platform's string helpers.
 */
public class StringUtils {
    public static boolean isEmpty(String str) {
        return EBGStringUtils.isEmpty(str);
    }
}
