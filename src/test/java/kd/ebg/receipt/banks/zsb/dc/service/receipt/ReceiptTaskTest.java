/*
 * Runs the list fetch and the download end to end for both ways of reaching the bank's files, sftp
 * and bank_login, and checks detail counts, file names, stored files, session cleanup and error
 * messages. Each test builds a Main from a way, account, day, corp number and setting overrides,
 * drives it with handle for one task status, and closes it through try-with-resources. Downloading
 * depends on a PROCESSING call having first produced the details for the task.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.Main;

/**
 * Fetching a day's receipt list and downloading the listed receipts, through the services as the
 * start joins them, against the bank's stand-ins and the sample data (12 transactions, two pages).
 */
class ReceiptTaskTest {
    /**
     * Account and day for which the sample data holds transactions; the failure cases change
     * exactly one of these inputs.
     */
    private static final String ACC = "3310010010120100001234";
    private static final LocalDate DAY = LocalDate.of(2026, 12, 1);

    /**
     * JUnit gives each test a fresh, empty folder here, so receipts stored by one test never show
     * up in another.
     */
    @TempDir
    Path root;

    @BeforeEach
    void storeBackupsInTheTempFolder() {
        // Set before Main is built so that backup paths, such as root/ZSB_DC/account/yyyyMMdd,
        // resolve inside the temp folder; this is a JVM-wide property and remains set after the
        // test.
        System.setProperty("receipt.storage.root", root.toString());
    }

    private static Main start(String way, String accNo, LocalDate day, String corpNo, Map<String, String> changes) throws Exception {
        // The sample data path is relative to the working directory, so the tests must run from
        // the project root; log output goes to System.out.
        return new Main(new File("stubs/data"), accNo, day, way, corpNo, changes, System.out);
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "bank_login"})
    void fetchesOneDetailForEachTransactionOfBothPages(String way) throws Exception {
        try (Main platform = start(way, ACC, DAY, "88001234", Collections.emptyMap())) {
            List<DownloadListDetail> listed = platform.handle(TaskStatus.PROCESSING);
            assertEquals(12, listed.size());
            // The link is the file name as served, while the stored name prefixes it with the
            // account and the yyyyMMdd date, joined by hyphens.
            assertEquals("receipt_ZS202612010012.txt", listed.get(11).getFileLink());
            assertEquals(ACC + "-20261201-receipt_ZS202612010012.txt", listed.get(11).getFileName());
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "bank_login"})
    void downloadsEachListedReceiptUnderItsNameAndLeavesOutAFailedOne(String way) throws Exception {
        try (Main platform = start(way, ACC, DAY, "88001234", Collections.emptyMap())) {
            // The list step runs first so that the details exist for the download step to read.
            platform.handle(TaskStatus.PROCESSING);
            // An extra detail pointing to a file that is not served; it must drop out of the
            // result without failing the task.
            DownloadListDetail missing = new DownloadListDetail();
            missing.setTaskId(platform.getTask().getId());
            missing.setAccNo(ACC);
            missing.setTransDate(DAY);
            missing.setFileLink("receipt_NONE.txt");
            missing.setFileName(ACC + "-20261201-receipt_NONE.txt");
            // Saved through the same service bean and tied to this task's id, so the download step
            // picks it up along with the others.
            SpringContextUtil.getBean(DownloadListDetailService.class).save(missing);

            // Thirteen details are pending and twelve come back: the one for receipt_NONE.txt is
            // left out.
            assertEquals(12, platform.handle(TaskStatus.DOWNLOADING).size());
            Path folder = Paths.get(root.toString(), "ZSB_DC", ACC, "20261201");
            // Sorted so that index 0 and index 11 hold the first and last receipt numbers, 0001
            // and 0012.
            List<String> files = Files.list(folder).map(file -> file.getFileName().toString()).sorted().collect(Collectors.toList());
            assertEquals(12, files.size());
            assertEquals(ACC + "-20261201-receipt_ZS202612010001.txt", files.get(0));
            // Decoded as GBK so that the Chinese company name compares correctly.
            String receipt = new String(Files.readAllBytes(folder.resolve(files.get(11))), Charset.forName("GBK"));
            assertTrue(receipt.contains("|ZS202612010012|") && receipt.contains("杭州明远贸易有限公司"), receipt);
        }
    }

    @Test
    void readsEachServedFileThatCarriesTheDetailFilesName() throws Exception {
        try (Main platform = start("bank_login", ACC, DAY, "88001234", Collections.emptyMap())) {
            // The bank_login way serves files from the login's dataDir, and name lookup matches by
            // contains, so this empty file ending in .ok is found along with the detail file; the
            // count must still be 12.
            String served = EBConfigBuilder.getInstance().getValue(EBContext.getContext().getBankLoginID(), "dataDir");
            Files.createFile(Paths.get(served, ACC + "_20261201_2.txt.ok"));
            assertEquals(12, platform.handle(TaskStatus.PROCESSING).size());
        }
    }

    @Test
    void closesTheSftpSessionOfATaskWithNothingToDownload() throws Exception {
        try (Main platform = start("sftp", ACC, DAY, "88001234", Collections.emptyMap())) {
            // Downloading with no listed details returns nothing, but the sftp session opened for
            // it must still be closed.
            assertEquals(0, platform.handle(TaskStatus.DOWNLOADING).size());
            // Polls every 50 ms for up to 5 seconds, so a session that closes shortly after handle
            // returns still passes.
            long end = System.currentTimeMillis() + 5000;
            while (platform.getOpenSftpSessions() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals(0, platform.getOpenSftpSessions());
        }
    }

    @Test
    void failsWithTheCodesOwnMessages() throws Exception {
        int closedPort;
        // Binding port 0 takes a free port from the system; closing the socket at once leaves a
        // port on which nothing listens, for the failed SFTP connection case.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Four cases, each one change from a working setup: empty corp number, unknown account
        // 999, a day without data (2026-12-02), and the closed SFTP port.
        assertFetchFails("sftp", ACC, DAY, "", Collections.emptyMap(), "CORP_NO");
        assertFetchFails("sftp", "999", DAY, "88001234", Collections.emptyMap(), "交易明细查询失败，原因：1_E1001，银行返回信息为：账号不存在：999");
        assertFetchFails("bank_login", ACC, DAY.plusDays(1), "88001234", Collections.emptyMap(), "本次任务获取的交易明细文件列表为空。");
        assertFetchFails("sftp", ACC, DAY, "88001234", Collections.singletonMap("ftpPort", String.valueOf(closedPort)), "SFTP连接失败。");
    }

    private void assertFetchFails(String way, String accNo, LocalDate day, String corpNo, Map<String, String> changes, String cause) throws Exception {
        try (Main platform = start(way, accNo, day, corpNo, changes)) {
            // Every case must raise the same outer message with the specific reason kept in its
            // cause; contains allows the cause to carry more text around that reason.
            ReceiptException e = assertThrows(ReceiptException.class, () -> platform.handle(TaskStatus.PROCESSING));
            assertEquals("获取回单列表失败。", e.getMessage());
            assertTrue(e.getCause().getMessage().contains(cause), e.getCause().getMessage());
        }
    }
}
