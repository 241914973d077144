package kd.ebg.receipt.business.receipt.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;

/**
 * Stand-in for the platform's bank-login file access: the bank login's dataDir folder stands for
 * what the bank login serves.
 */
public class BankReceiptApiUtil {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptApiUtil.class);

    private final String accNo;
    private final LocalDate transDate;
    private final File dataDir;

    public BankReceiptApiUtil(String accNo, LocalDate transDate) {
        this.accNo = accNo;
        this.transDate = transDate;
        this.dataDir = new File(EBConfigBuilder.getInstance().getValue(EBContext.getContext().getBankLoginID(), "dataDir"));
    }

    /**
     * The names served that equal or contain the given name.
     */
    public List<String> getFileByName(String name) {
        List<String> names = new ArrayList<>();
        String[] served = dataDir.list();
        for (int i = 0; served != null && i < served.length; i++) {
            if (served[i].contains(name)) {
                names.add(served[i]);
            }
        }
        return names;
    }

    /**
     * Copies a served file into the backup folder of this account and date.
     */
    public boolean downloadReceiptFile(String name) {
        String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(EBContext.getContext().getBankVersionID(), accNo, LocalDateUtil.formatDate(transDate));
        try {
            Files.copy(new File(dataDir, name).toPath(), Paths.get(bakPath, name), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            logger.error("Bank login download failed: {}", e.toString());
            return false;
        }
    }
}
