/*
 * Describes this bank version to the receipt framework: its display names and search keywords,
 * default communication settings, the login settings a user fills in, and the handler classes that
 * do the work. The two init methods fill the template's fields. getBankLoginExtraConfig lists the
 * login form entries, and getBizImplClasses names the file-receipt, list-fetch and download
 * handlers. Receipt base login settings and the batch and detail sequence-ID creators are all
 * returned as empty lists, and getPropertyConfig builds a new BankBusinessConfig on each call.
 */
package kd.ebg.receipt.banks.zsb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.banks.zsb.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.zsb.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class ZsbMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Login-setting key for the customer number; ZsbDcCommConfig uses this same constant as its
     * config name for its corpNo field.
     */
    public static final String CORP_NO = "CORP_NO";
    /**
     * Keys of login settings declared in getBankLoginExtraConfig; httpUsed has the string default
     * false, while httpPort, filePath and dataDir are marked nullable.
     */
    public static final String httpUsed = "httpUsed";
    public static final String httpPort = "httpPort";
    public static final String filePath = "filePath";
    public static final String waiting4Data = "waiting4Data";
    public static final String dataDir = "dataDir";

    @Override
    public void baseConfigInit() {
        // These defaults are repeated by the read-only exchangeProtocol and charset login entries,
        // and the timeout matches that entry's default of 3.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        // Each display string goes through ResManager with its own resource key; the description
        // reuses the bank-name key ZsbMetaDataImpl_0.
        setBankName(ResManager.loadKDString("浙商银行", "ZsbMetaDataImpl_0","ebg-receipt-banks-zsb-dc"));
        setBankVersionID(Constans.bankVersionId);
        setBankShortName(Constans.bankShortName);
        setBankVersionName(ResManager.loadKDString("浙商银行直联版", "ZsbMetaDataImpl_1","ebg-receipt-banks-zsb-dc"));
        setDescription(ResManager.loadKDString("浙商银行", "ZsbMetaDataImpl_0","ebg-receipt-banks-zsb-dc"));
        // The keyword list holds the bank name, a longer form and the short form, each under its
        // own resource key.
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("浙商银行", "ZsbMetaDataImpl_0","ebg-receipt-banks-zsb-dc"), ResManager.loadKDString("浙江商业银行", "ZsbMetaDataImpl_2","ebg-receipt-banks-zsb-dc"), ResManager.loadKDString("浙商", "ZsbMetaDataImpl_3","ebg-receipt-banks-zsb-dc")));

    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Front server IP, HTTP port, customer number, timeout and stream wait interval get
        // defaults of loopback, 8080, empty, 3 and 500 ms. The proxy, directory and HTTP
        // file-service entries are nullable, and protocol and charset are read-only.
        return Lists.newArrayList(
            BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("前置服务器IP", "ZsbMetaDataImpl_4","ebg-receipt-banks-zsb-dc"), "127.0.0.1", false, false),
            BankLoginConfigUtil.getBankLoginConfig("exchangePort", ResManager.loadKDString("前置服务器HTTP端口，默认值(8080)。", "ZsbMetaDataImpl_5","ebg-receipt-banks-zsb-dc"), "8080", false, false),
            BankLoginConfigUtil.getBankLoginConfig(CORP_NO, ResManager.loadKDString("客户号/企业自身核心客户号（银行提供）", "ZsbMetaDataImpl_6","ebg-receipt-banks-zsb-dc"), "", false, false),
            BankLoginConfigUtil.getBankLoginConfig("front_proxy_ip", ResManager.loadKDString("代理程序所在服务器IP", "ZsbMetaDataImpl_7","ebg-receipt-banks-zsb-dc")).set2Nullable(),
            BankLoginConfigUtil.getBankLoginConfig("front_proxy_port", ResManager.loadKDString("浙商银行代理程序服务中的端口", "ZsbMetaDataImpl_8","ebg-receipt-banks-zsb-dc")).set2Nullable(),
            BankLoginConfigUtil.getBankLoginConfig(dataDir, ResManager.loadKDString("浙商银行明细下载目录，不使用http文件服务时配置本地路径。", "ZsbMetaDataImpl_9","ebg-receipt-banks-zsb-dc")).set2Nullable(),
            BankLoginConfigUtil.getBankLoginConfig(httpUsed, ResManager.loadKDString("是否采用http文件服务(true或者false)", "ZsbMetaDataImpl_10","ebg-receipt-banks-zsb-dc"), "false", false, true),
            BankLoginConfigUtil.getBankLoginConfig(httpPort, ResManager.loadKDString("http文件服务端口", "ZsbMetaDataImpl_11","ebg-receipt-banks-zsb-dc")).set2Nullable(),
            BankLoginConfigUtil.getBankLoginConfig(filePath, ResManager.loadKDString("浙商银行明细下载目录(绝对路径)", "ZsbMetaDataImpl_12","ebg-receipt-banks-zsb-dc")).set2Nullable(),
            BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol", ResManager.loadKDString("通讯协议", "ZsbMetaDataImpl_13","ebg-receipt-banks-zsb-dc"), "http").set2ReadOnly(),
            BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置", "ZsbMetaDataImpl_14","ebg-receipt-banks-zsb-dc"), "3", false, false),
            BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "ZsbMetaDataImpl_15","ebg-receipt-banks-zsb-dc"), "GBK").set2ReadOnly(),
            BankLoginConfigUtil.getBankLoginConfig(waiting4Data, ResManager.loadKDString("流读取过程中等待间隔(ms)", "ZsbMetaDataImpl_16","ebg-receipt-banks-zsb-dc"), "500", false, false)
        );
    }


    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // No receipt base login settings; every setting this bank uses is in the extra config
        // above.
        return Lists.newArrayList();
    }


    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The shared FileReceiptImpl, plus the list fetcher and the downloader from this package.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class

        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // No sequence-ID creators are registered, for batches here or for details below.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new instance on each call, keyed to the same version ID.
        return new BankBusinessConfig();
    }
}
