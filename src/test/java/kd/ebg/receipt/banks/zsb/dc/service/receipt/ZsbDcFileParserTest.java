/*
 * Checks that the parsing step, for bank version ZSB_DC, reads the account, date and receipt
 * number from backup file names and keeps only files of the task's account and date. Of four empty
 * files, one belongs to account 6002 and one to 2026-11-30, so only R1 and R2 remain, in name
 * order.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZsbDcFileParserTest {

    @Test
    void readsAccountDateAndReceiptNumberOfEachBackupFile(@TempDir Path root) throws Exception {
        System.setProperty("receipt.storage.root", root.toString());
        // The step chooses its file parser by the context's bank version, so this must be set
        // before doBiz.
        EBContext.getContext().setBankVersionID("ZSB_DC");
        // The folder comes from the same helper the step uses to find its files, so the files land
        // where it looks.
        String folder = FileStorageUtil.getFileBakPathByAccNoAndDate("ZSB_DC", "6001", "20261201");
        for (String name : new String[] {"6001-20261201-R1.pdf", "6001-20261201-R2.pdf", "6002-20261201-R3.pdf", "6001-20261130-R4.pdf"}) {
            Files.createFile(Paths.get(folder, name));
        }
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(1, TaskStatus.PARSING.getId(), "login",
                new BankReceiptHandleRequest.Acnt("6001", "CNY"), LocalDate.of(2026, 12, 1));
        assertEquals("6001 2026-12-01 R1.pdf, 6001 2026-12-01 R2.pdf", new FileReceiptImpl().doBiz(request).getData().stream()
                .map(read -> read.getAccNo() + " " + read.getTransDate() + " " + read.getReceiptNo()).collect(Collectors.joining(", ")));
    }
}
