package stubs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.zsb.dc.ZsbMetaDataImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * The start, playing the platform's part: it starts the bank's stand-ins, registers the ZSB_DC
 * bank version, builds its bank login, saves one task and hands it, status by status, to the
 * service whose match takes it.
 */
public class Main implements Closeable {
    private static final String BANK_LOGIN_ID = "zsb-dc-login";
    private static final String FTP_USER = "zsb";
    private static final String FTP_PASSWORD = "zsb-sftp";

    private final FrontMachine front;
    private final BankSftpServer sftp;
    private final DownloadListTask task;
    private final List<IBankReceiptHandle> services = new ArrayList<>();
    private final String bakPath;
    private final PrintStream out;

    /**
     * Arguments: data folder, account, date (yyyyMMdd), way (sftp or bank_login), customer number,
     * then any setting=value that changes a setting of the bank login.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("Usage: Main dataDir accNo yyyyMMdd sftp|bank_login [customerNo] [setting=value ...]");
            System.exit(2);
        }
        Map<String, String> changes = new HashMap<>();
        for (int i = 5; i < args.length; i++) {
            String[] setting = args[i].split("=", 2);
            changes.put(setting[0], setting[1]);
        }
        try (Main platform = new Main(new File(args[0]), args[1], LocalDateUtil.parserDate(args[2]), args[3],
                args.length > 4 ? args[4] : "", changes, System.out)) {
            for (TaskStatus status : TaskStatus.values()) {
                platform.handle(status);
            }
        } catch (ReceiptException e) {
            System.out.println("Task failed: " + e.getMessage());
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by: " + cause.getMessage());
            }
            System.exit(1);
        }
    }

    public Main(File dataDir, String accNo, LocalDate transDate, String way, String corpNo, Map<String, String> changes,
                PrintStream out) throws Exception {
        this.out = out;
        File outDir = Files.createTempDirectory("zsb-front-out").toFile();
        front = new FrontMachine(dataDir, outDir);
        sftp = new BankSftpServer(outDir, FTP_USER, FTP_PASSWORD);

        ZsbMetaDataImpl metaData = new ZsbMetaDataImpl();
        metaData.init();
        out.println("Bank version " + metaData.getBankVersionID() + ": " + metaData.getBankVersionName());
        Map<String, String> settings = new HashMap<>();
        for (BankLoginConfig config : metaData.getBankLoginExtraConfig()) {
            settings.put(config.getKey(), config.getDefaultValue());
        }
        settings.put("exchangePort", String.valueOf(front.getPort()));
        settings.put(ZsbMetaDataImpl.dataDir, outDir.getPath());
        settings.put(ZsbMetaDataImpl.CORP_NO, corpNo);
        settings.put("receiptAchieveWay", way);
        settings.put("ftpIp", InetAddress.getLoopbackAddress().getHostAddress());
        settings.put("ftpPort", String.valueOf(sftp.getPort()));
        settings.put("ftpUser", FTP_USER);
        settings.put("ftpPassword", FTP_PASSWORD);
        settings.putAll(changes);
        EBConfigBuilder.getInstance().putBankLoginSettings(BANK_LOGIN_ID, settings);
        EBContext.getContext().setBankVersionID(metaData.getBankVersionID());
        EBContext.getContext().setBankLoginID(BANK_LOGIN_ID);

        task = new DownloadListTask(Sequence.genSequence(), accNo, transDate);
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            services.add((IBankReceiptHandle) type.getDeclaredConstructor().newInstance());
        }
        bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), accNo, LocalDateUtil.formatDate(transDate));
    }

    public DownloadListTask getTask() {
        return task;
    }

    public int getOpenSftpSessions() {
        return sftp.getOpenSessions();
    }

    /**
     * Hands the task in this status to the service whose match takes it, prints what it returns and
     * keeps the details that the receipt list gives.
     */
    public List<DownloadListDetail> handle(TaskStatus status) {
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(task.getId(), status.getId(), BANK_LOGIN_ID,
                new BankReceiptHandleRequest.Acnt(task.getAccNo(), "CNY"), task.getTransDate());
        IBankReceiptHandle service = services.stream().filter(each -> each.match(request)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No service takes status " + status));
        List<DownloadListDetail> details = service.doBiz(request).getData();
        out.println(status + " - " + service.getBizDesc() + " " + details.size() + " file(s)"
                + (status == TaskStatus.PROCESSING ? "" : " in " + bakPath));
        for (DownloadListDetail detail : details) {
            if (status == TaskStatus.PROCESSING) {
                detail.setTaskId(task.getId());
                detail.setAccNo(task.getAccNo());
                detail.setTransDate(task.getTransDate());
                SpringContextUtil.getBean(DownloadListDetailService.class).save(detail);
                out.println("  " + detail.getFileLink() + " -> " + detail.getFileName());
            } else if (status == TaskStatus.DOWNLOADING) {
                out.println("  " + detail.getFileName());
            } else {
                out.println("  " + detail.getFileName() + ": account " + detail.getAccNo() + ", date " + detail.getTransDate()
                        + ", receipt " + detail.getReceiptNo());
            }
        }
        return details;
    }

    @Override
    public void close() throws IOException {
        front.close();
        sftp.close();
    }
}
