/*
 * Holds the version ID, short name and a prefix string shared by this bank's classes.
 */
package kd.ebg.receipt.banks.zsb.dc.constants;

public class Constans {
    public static final String bankVersionId = "ZSB_DC";
    public static final String bankShortName = "ZSB";
    public static final String EXPLANATION_PREFIX = "KD@";
}
