/*
 * Reports this bank version's ID from Constans to the receipt property framework, and exposes only
 * the additional property items supplied by the base class.
 */
package kd.ebg.receipt.banks.zsb.dc;

import java.util.List;

import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID(){
        return Constans.bankVersionId;
    }
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems();
    }

}
