package kd.ebg.receipt.common.framework.receipt.constant;

/**
 * Stand-in for the platform's kinds of setting.
 */
public enum ConfigType {
    BANKBUSINESS
}
