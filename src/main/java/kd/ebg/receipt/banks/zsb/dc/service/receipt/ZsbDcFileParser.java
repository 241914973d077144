/*
 * Parses this bank's receipt file names, split on "-", into account number, date and receipt
 * number for the shared file parser.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class ZsbDcFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        String date = getParsedString(1);
        // If the date part still holds a dash, only the text before the first dash is parsed; for
        // example, "x-y" becomes "x".
        if (date.contains("-")){
            date = date.split("-")[0];
        }
        return LocalDateUtil.parserDate(date);
    }

    @Override
    public String getReceiptNo() {
        String serialNo = getParsedString(2);
        return serialNo;
    }

    @Override
    public String getFileSplit() {
        return "-";
    }

    @Override
    public String getBankVersion() {
        return Constans.bankVersionId;
    }
}
