package kd.ebg.receipt.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's property configuration of a bank version.
 */
public abstract class BankPropertyConfig {
    public abstract String getBankVersionID();

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    /**
     * The platform adds no items of its own.
     */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems() {
        return new ArrayList<>();
    }
}
