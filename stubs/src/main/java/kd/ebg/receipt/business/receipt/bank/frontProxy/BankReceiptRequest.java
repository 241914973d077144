package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;

/**
 * Stand-in for the platform's request to the front machine.
 */
public class BankReceiptRequest {
    private String requestStr;
    private String accNo;
    private LocalDate transDate;

    public static BankReceiptRequest builder() {
        return new BankReceiptRequest();
    }

    public BankReceiptRequest requestStr(String requestStr) {
        this.requestStr = requestStr;
        return this;
    }

    public BankReceiptRequest accNo(String accNo) {
        this.accNo = accNo;
        return this;
    }

    public BankReceiptRequest transDate(LocalDate transDate) {
        this.transDate = transDate;
        return this;
    }

    public BankReceiptRequest build() {
        return this;
    }

    public String getRequestStr() {
        return requestStr;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getTransDate() {
        return LocalDateUtil.formatDate(transDate);
    }
}
