package kd.ebg.receipt.common.framework.receipt.constant;

/**
 * Stand-in for the platform's data types of a setting.
 */
public enum ConfigDataType {
    TEXT
}
