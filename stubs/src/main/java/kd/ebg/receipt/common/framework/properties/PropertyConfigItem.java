package kd.ebg.receipt.common.framework.properties;

/**
 * Stand-in for the platform's property configuration item.
 */
public class PropertyConfigItem {
}
