/*
 * Downloads the receipt files of one task in the downloading state and renames each one inside the
 * backup folder for its account and date. doBiz looks up the task's download entries and reads the
 * bank's FTP properties. It opens one SFTP session when the achieve way is sftp and hands that
 * session to download for every entry. download fetches over SFTP or through the bank-login API,
 * depending on that setting, then renames the file from its link name to its stored file name.
 * Only entries that report success go into the response list.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Filled by init at the start of every doBiz call from the Spring context; null until then.
     */
    public DownloadListDetailService downloadListDetailService;
    public EBCReceiptInfoJsonService receiptInfoJsonService;


    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request, a null status and any status other than DOWNLOADING all decline, so this
        // handler only takes tasks in the download stage.
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String bankLogin = request.getBankLoginId();

        String transDateStr = LocalDateUtil.formatDate(transDate);
        // Entries whose reference is this task ID; each carries a file link and the name the file
        // is stored under.
        List<DownloadListDetail> downloadListDetails = this.downloadListDetailService.selectByRefId(taskId);

        // Backup folder built from the version ID, account and formatted date; downloads are
        // renamed in place here.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(Constans.bankVersionId, accNo, transDateStr);

        // Per-login FTP properties; receiptAchieveWay chooses between sftp and bank_login.
        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);

        ChannelSftp sftp = null;
        // Only the sftp way opens a session; for bank_login, sftp stays null and download never
        // uses it.
        if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
            sftp = SFTPUtils.getInstance().getSftp();
        }

        boolean isLastFile = false;
        // Collects only the entries that downloaded; failed ones are dropped from the response
        // rather than failing the task.
        List<DownloadListDetail> result = new ArrayList<>(16);
        for (int i = 0; i < downloadListDetails.size(); i++) {
            DownloadListDetail detail = downloadListDetails.get(i);
            // Marks the final entry so that ftpDownload closes the shared session after it.
            if (i == downloadListDetails.size() - 1){
                isLastFile = true;
            }
            boolean flag = download(detail, bakFilePath, isLastFile, bankFtpProperties, sftp);
            if (flag) {
                result.add(detail);
            }
        }
        // An empty list, or a last entry without a file link, never reaches that close.
        SFTPUtils.getInstance().close(sftp);

        return BankReceiptHandleResponseEB.success(result);
    }

    public boolean download(DownloadListDetail detail, String destFolder, boolean isLastFile, BankFtpProperties bankFtpProperties, ChannelSftp sftp) {
        String ftpPath = bankFtpProperties.getFtpPath();
        // An empty FTP path falls back to the root directory.
        ftpPath = EBGStringUtils.isEmpty(ftpPath) ? "/" : ftpPath;
        boolean result = false;

        String fileName = detail.getFileLink();
        String newFileName = detail.getFileName();

        // An entry with a null or empty link is skipped and counts as failed. An achieve way other
        // than sftp or bank_login also leaves the result false.
        if (fileName != null && fileName.length() > 0) {
            if (bankFtpProperties.getReceiptAchieveWay().equals("sftp")) {
                result = ftpDownload(destFolder, fileName, isLastFile, ftpPath, newFileName, sftp);
            } else if (bankFtpProperties.getReceiptAchieveWay().equals("bank_login")) {
                // The bank-login way fetches through BankReceiptApiUtil, built from the entry's
                // own account and date rather than the folder passed in.
                result = localDownload(fileName, detail.getAccNo(), detail.getTransDate());
            }
            if (result) {
                // The file is looked up under its link name. For example, link a.pdf with file
                // name b.pdf moves destFolder/a.pdf to b.pdf in the same folder. If no such file
                // exists, the entry still counts as downloaded.
                File file = FileCommonUtils.getFileByPath(destFolder + File.separator + fileName);
                if (file.exists()) {
                    FileCommonUtils.moveFile(file, destFolder, newFileName);
                }
            }
        }
        return result;
    }

    private boolean ftpDownload(String destFolder, String orgFileName, boolean isLastFile, String ftpPath, String newFileName, ChannelSftp sftp) {
        logger.info("下载浙商银行文件名：" + orgFileName);
        boolean result;
        // Keeps the caller's session so the finally block can tell a reconnect from the shared
        // one.
        ChannelSftp shared = sftp;
        try {
            // Reconnects if the shared session has dropped, releasing the dropped one; the new
            // session lives only inside this call and is closed at its end.
            if (SFTPUtils.getInstance().isAbort(sftp)) {
                SFTPUtils.getInstance().close(sftp);
                sftp = SFTPUtils.getInstance().getSftp();
            }
            // Fetches orgFileName from ftpPath into destFolder over whichever session is now
            // current.
            result = SFTPUtils.getInstance().downloadSingleFile(ftpPath, orgFileName, destFolder, sftp);
        } catch (Exception e) {
            result = false;
            // Errors become false, so doBiz moves on to the next entry instead of stopping.
            logger.error("文件下载失败，文件名：" + orgFileName,e.getMessage());
        }finally {
            // Closes in finally so the session is released after the last file, or after a
            // reconnect, even if that download throws.
            if (isLastFile || sftp != shared){
                SFTPUtils.getInstance().close(sftp);
            }
        }
        return result;
    }

    private boolean localDownload(String orgFileName, String accNo, LocalDate transDate){
        logger.info("下载浙商银行文件名：" + orgFileName);
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo,transDate);
        // The result is whatever the API helper reports for this file name.
        return bankReceiptApiUtil.downloadReceiptFile(orgFileName);
    }

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        // Handler code built from the version ID; getBizDesc gives its localised description.
        return "ZSB_DC_BankReceiptDownload";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("浙商银行直联版回单文件下载。", "BankReceiptDownloadImpl_0","ebg-receipt-banks-zsb-dc");
    }
}
