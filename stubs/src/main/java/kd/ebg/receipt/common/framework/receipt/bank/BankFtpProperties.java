package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/**
 * Stand-in for the platform's receipt file settings of a bank login: the way the files are got
 * (sftp or bank_login) and the SFTP server.
 */
public class BankFtpProperties {
    @EBConfigMark(name = "receiptAchieveWay", defaultValue = "sftp")
    private String receiptAchieveWay;
    @EBConfigMark(name = "ftpIp")
    private String ftpIp;
    @EBConfigMark(name = "ftpPort", defaultValue = "22")
    private String ftpPort;
    @EBConfigMark(name = "ftpUser")
    private String ftpUser;
    @EBConfigMark(name = "ftpPassword")
    private String ftpPassword;
    @EBConfigMark(name = "ftpPath")
    private String ftpPath;

    public String getReceiptAchieveWay() {
        return receiptAchieveWay;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public String getFtpUser() {
        return ftpUser;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public String getFtpPath() {
        return ftpPath;
    }
}
