package kd.ebg.receipt.business.receipt.query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

/**
 * Stand-in for the platform's file receipt step: reads each file of the task's backup folder with
 * the bank version's parser and keeps those of the task's account and date.
 */
public class FileReceiptImpl extends AbstractBankReceiptHandleImpl {

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        return request != null && request.getTaskStatus() != null && request.getTaskStatus() == TaskStatus.PARSING.getId();
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        String bankVersion = EBContext.getContext().getBankVersionID();
        AbstractFileParser parser = null;
        for (AbstractFileParser each : ServiceLoader.load(AbstractFileParser.class)) {
            if (each.getBankVersion().equals(bankVersion)) {
                parser = each;
            }
        }
        if (parser == null) {
            throw new ReceiptException("No file parser is registered for bank version " + bankVersion + ".");
        }
        File folder = new File(FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersion, request.getAccNo(), LocalDateUtil.formatDate(request.getTransDate())));
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        List<DownloadListDetail> result = new ArrayList<>();
        for (File file : files) {
            parser.parse(file);
            if (parser.getAccNo().equals(request.getAccNo()) && parser.getDate().equals(request.getTransDate())) {
                DownloadListDetail detail = new DownloadListDetail();
                detail.setAccNo(parser.getAccNo());
                detail.setTransDate(parser.getDate());
                detail.setFileName(file.getName());
                detail.setReceiptNo(parser.getReceiptNo());
                result.add(detail);
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "FileReceipt";
    }

    @Override
    public String getBizDesc() {
        return "Reads the receipt files of a task's backup folder.";
    }
}
