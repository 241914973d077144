/*
 * Checks the bank version's metadata after init: its identity fields, its bank login settings with
 * defaults and marks in order, and how the service classes it registers divide the task statuses
 * among themselves. Each registered class is built through its no-argument constructor and asked
 * to match a request for processing, downloading, parsing and a null status.
 */
package kd.ebg.receipt.banks.zsb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zsb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.zsb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.junit.jupiter.api.Test;

class ZsbMetaDataImplTest {

    @Test
    void registersTheBankVersionAsThePlatformReadsIt() throws Exception {
        ZsbMetaDataImpl metaData = new ZsbMetaDataImpl();
        metaData.init();
        // Six getters joined by spaces in one string, so a failure shows every field at once; the
        // key names print in collection form, bracketed and comma-separated.
        assertEquals("ZSB_DC 浙商银行直联版 [浙商银行, 浙江商业银行, 浙商] HTTP 3 GBK", metaData.getBankVersionID() + " "
                + metaData.getBankVersionName() + " " + metaData.getKeyNames() + " " + metaData.getExchangeProtocol() + " "
                + metaData.getTimeOut() + " " + metaData.getCharSet());
        assertEquals("ZSB_DC", metaData.getPropertyConfig().getBankVersionID());

        List<String> shown = new ArrayList<>();
        for (BankLoginConfig config : metaData.getBankLoginExtraConfig()) {
            // Each setting becomes key=default followed by its marks when set; an empty default
            // leaves nothing after the equals sign, as in CORP_NO=.
            shown.add(config.getKey() + "=" + config.getDefaultValue() + (config.isNullable() ? " nullable" : "")
                    + (config.isReadOnly() ? " read-only" : ""));
        }
        // The lists are compared element by element, so the settings must come back in exactly
        // this sequence as well as with these values.
        assertEquals(Arrays.asList("ip=127.0.0.1", "exchangePort=8080", "CORP_NO=", "front_proxy_ip= nullable",
                "front_proxy_port= nullable", "dataDir= nullable", "httpUsed=false read-only", "httpPort= nullable",
                "filePath= nullable", "exchangeProtocol=http read-only", "timeout=3", "charset=GBK read-only",
                "waiting4Data=500"), shown);

        // Each status is taken by one service alone; a missing status by none.
        List<IBankReceiptHandle> services = new ArrayList<>();
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            // The cast requires every registered class to implement IBankReceiptHandle and to have
            // a no-argument constructor; otherwise the test stops with an exception before any
            // assert.
            services.add((IBankReceiptHandle) type.getDeclaredConstructor().newInstance());
        }
        List<List<Class<?>>> takers = new ArrayList<>();
        for (Integer status : Arrays.asList(TaskStatus.PROCESSING.getId(), TaskStatus.DOWNLOADING.getId(), TaskStatus.PARSING.getId(), null)) {
            // Only the status varies and the account is null, so match has to decide without
            // reading the account.
            BankReceiptHandleRequest request = new BankReceiptHandleRequest(1, status, "login", null, LocalDate.now());
            takers.add(services.stream().filter(service -> service.match(request)).map(Object::getClass).collect(Collectors.toList()));
        }
        // Compared by class in the status order above, so an extra matching service or a swapped
        // pair fails the test.
        assertEquals(Arrays.asList(Arrays.asList(BankReceiptFetchListImpl.class), Arrays.asList(BankReceiptDownloadImpl.class),
                Arrays.asList(FileReceiptImpl.class), Arrays.asList()), takers);
    }
}
