/*
 * Binds this bank version's business configuration to a typed object. The class annotation ties it
 * to the version ID, and the field annotation maps the required CORP_NO login key to corpNo.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import kd.ebg.receipt.banks.zsb.dc.ZsbMetaDataImpl;
import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigDataType;
import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMarkType;

@EBConfigMarkType(
    configType = ConfigType.BANKBUSINESS,
    bankVersionID = Constans.bankVersionId
)
public class ZsbDcCommConfig {
    @EBConfigMark(
        name = ZsbMetaDataImpl.CORP_NO,
        configName = "",
        dataType = ConfigDataType.TEXT,
        defaultValue = "",
        required = true,
        desc = ""
    )
    private String corpNo;

    public String getCorpNo() {
        return corpNo;
    }

    public void setCorpNo(String corpNo) {
        this.corpNo = corpNo;
    }
}
