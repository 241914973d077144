/*
 * Builds the list of receipt files to download for one download task. It asks the bank for the
 * account's transaction detail files for the task date, reads serial numbers from those
 * pipe-separated GBK files, requests one receipt per serial number, and turns each returned file
 * name into a DownloadListDetail. Control runs from doBiz through getDetails (recursive paging),
 * getReceiptNo (SFTP or bank_login download), then getReceipts and parseReceiptResponse. Every
 * request is an XML message: buildHead adds the head, a body is added, the tree is printed without
 * a declaration, and buildCommonMsg prefixes a length header. init must run before the service
 * fields are used, and doBiz calls it first.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt;

import com.jcraft.jsch.ChannelSftp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.zsb.dc.constants.Constans;
import kd.ebg.receipt.banks.zsb.dc.service.receipt.api.ZsbBankReceiptRequestImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * 【获取回单列表】
 *
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    /**
     * Static so the static helpers getLength and formatLen can log through it too.
     */
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    /**
     * Looked up from the Spring context by init rather than injected; null until init has run.
     */
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;


    /**
     * Re-fetches both services from Spring on every doBiz call, so the fields always refer to the
     * current beans.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    /**
     * Accepts only a non-null request whose task status is present and equals the PROCESSING id;
     * every other status is left to other handlers.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        // Must come first, because findById below relies on downloadTaskService, which init sets.
        init(bankReceiptHandleRequest);

        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask task = downloadTaskService.findById(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);

        String accNo = task.getAccNo();

        LocalDate transDate = task.getTransDate();

        // The bank login id from the thread's context picks the FTP configuration here; buildHead
        // reads the same context to pick the corporate number.
        String bankLogin = EBContext.getContext().getBankLoginID();
        BankFtpProperties ftpProperties;
        try {
            ftpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class, bankLogin);

            logger.info("获取电子回单请求信息：\n accNo = " + accNo + " and transDate = " + transDate + "\n");

            logger.info("获取交易明细");
            List<String> detailFileNames = new ArrayList<>(1);

            // 账户币种
            String bankCurrency =  bankReceiptHandleRequest.getAcnt().getCurrency();
            logger.info("查询的银行币种代码为：{}",bankCurrency);

            //根据账号查询对应的交易明细，分页查询。
            detailFileNames.addAll(getDetails(accNo, transDate, 1, "",bankCurrency));
            logger.info("交易明细文件名：" + detailFileNames.toString());
            // An empty list means the bank answered file_flag 0, meaning there were no
            // transactions for that date.
            if (detailFileNames.size() == 0) {
                //抛出错误，本次任务获取的交易明细文件列表为空
                throw new ReceiptException(ResManager.loadKDString("本次任务获取的交易明细文件列表为空。","BankReceiptFetchListImpl_0","ebg-receipt-banks-zsb-dc", new Object[0]));
            }

            logger.info("获取回单号");
            // Yields one serial number per data line across all detail files.
            List<String> receiptNos = getReceiptNo(detailFileNames, ftpProperties, accNo, transDate);

            // 根据回单号获取具体回单
            logger.info("获取回单");
            // Sends one receipt request per serial number, so receiptNames lines up one-to-one
            // with receiptNos.
            List<String> receiptNames = getReceipts(accNo, transDate, receiptNos);

            String date = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
            if (receiptNames == null || receiptNames.size() == 0) {
                //抛出错误，本次任务获取的回单文件列表为空
                throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。","BankReceiptFetchListImpl_1","ebg-receipt-banks-zsb-dc", new Object[0]));
            }

            // 生成下载记录
            for (String receiptName : receiptNames) {
                // fileLink keeps the bank's file name for the later download step; fileName adds
                // account and date, e.g. account 6001 and file r1.pdf become
                // "6001-<yyyyMMdd>-r1.pdf".
                DownloadListDetail downloadListDetail = new DownloadListDetail();

                downloadListDetail.setFileLink(receiptName);
                downloadListDetail.setFileName(accNo + "-" + date + "-" + receiptName);

                result.add(downloadListDetail);
            }

        } catch (Exception e) {
            // Exceptions thrown above, including the ReceiptExceptions for empty lists, land here
            // and are rewrapped under the generic failure message, with the original kept as the
            // cause.
            logger.error(e.getMessage());
            //抛出异常，获取回单列表失败。
            throw new ReceiptException(ResManager.loadKDString("获取回单列表失败。","BankReceiptFetchListImpl_2","ebg-receipt-banks-zsb-dc", new Object[0]), e);
        }
        if (result.size() == 0) {
            //抛出异常，本次任务获取的回单文件列表为空。
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。","BankReceiptFetchListImpl_1","ebg-receipt-banks-zsb-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /**
     * 获取回单号
     *
     * @param detailFileNames 交易明细文件名
     * @return 回单号集合
     */
    private List<String> getReceiptNo(List<String> detailFileNames, BankFtpProperties ftpProperties, String accNo, LocalDate transDate) {
        List<String> receiptNos = new ArrayList<>(16);


        // Local directory where bank_login downloads land, keyed by bank version, account and
        // formatted date; computed once and shared by every detail file.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(Constans.bankVersionId, accNo, LocalDateUtil.formatDate(transDate));


        for (String fileName : detailFileNames) {
            List<String> detailLines = new ArrayList<>(16);

            // Each detail file gets its own connection attempt, and the finally block closes it
            // before the next file.
            ChannelSftp sftp = null;

            try {
                // receiptAchieveWay selects the source; with a value other than "sftp" or
                // "bank_login", no lines are read for this file.
                if (ftpProperties.getReceiptAchieveWay().equals("sftp")) {
                    // Obtains a channel from SFTPUtils; if none comes back, the connection is
                    // treated as failed.
                    if (SFTPUtils.getInstance().isAbort(sftp)) {
                        sftp = SFTPUtils.getInstance().getSftp();
                    }
                    if (sftp == null) {
                        //SFTP连接失败。
                        throw new ReceiptException(ResManager.loadKDString("SFTP连接失败。","BankReceiptFetchListImpl_3","ebg-receipt-banks-zsb-dc", new Object[0]));
                    }
                    String ftpPath = ftpProperties.getFtpPath();
                    // An empty configured path falls back to the server root "/".
                    ftpPath = EBGStringUtils.isEmpty(ftpPath) ? "/" : ftpPath;
                    logger.info("浙商银行-sftp目录：{}", ftpPath);
                    Vector<ChannelSftp.LsEntry> ftpFiles = sftp.ls(ftpPath);
                    logger.info("浙商银行-sftp目录:{}-下文件数：{}-当前时间：{}-待查找的文件名：{}", ftpPath, ftpFiles.size(), LocalDateTime.now(), fileName);
                    if (ftpFiles != null && ftpFiles.size() > 0) {
                        for (ChannelSftp.LsEntry lsEntry : ftpFiles) {
                            // Matches by exact name or substring, so every listed entry whose name
                            // contains the detail file name is read, and its lines are appended in
                            // listing order.
                            if (Objects.equals(lsEntry.getFilename(), fileName) || lsEntry.getFilename().contains(fileName)) {
                                // Changing into the directory lets get below use the bare entry
                                // name.
                                sftp.cd(ftpPath);
                                logger.info("浙商银行-切换到sftp目录:{}-下文件名：{}", ftpPath, lsEntry.getFilename());
                                // Detail files are GBK text; try-with-resources closes both the
                                // remote stream and the reader.
                                try (InputStream retrieveFileStream = sftp.get(lsEntry.getFilename());
                                     BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(retrieveFileStream, "GBK"))) {
                                    String tempString;
                                    while ((tempString = bufferedReader.readLine()) != null) {
                                        detailLines.add(tempString);
                                    }
                                }
                            }
                        }
                    }

                } else if (ftpProperties.getReceiptAchieveWay().equals("bank_login")) {

                    // Asks the bank API which actual files belong to this detail name, then
                    // downloads each one into bakFilePath, reads it and deletes it.
                    List<String> filenames = getFilenames(fileName, accNo, transDate);
                    for (String filename : filenames) {
                        // A false result, or a missing file after a reported success, stops the
                        // whole task with the download-failed error.
                        boolean flag = downloadByFileName(filename, accNo, transDate);
                        if (flag) {
                            File file = FileCommonUtils.getFileByPath(bakFilePath+ File.separator + filename);
                            if (file.exists()) {
                                try (InputStream retrieveFileStream = new FileInputStream(file);
                                     BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(retrieveFileStream, "GBK"))) {
                                    String tempString;
                                    while ((tempString = bufferedReader.readLine()) != null) {
                                        detailLines.add(tempString);
                                    }
                                    // The local copy is removed once read so the backup directory
                                    // does not accumulate files; the result is only logged, not
                                    // acted on.
                                    boolean isDelete = file.delete();

                                    logger.info("文件名：{}-删除：{}", file.getName(), isDelete);
                                }
                            } else {
                                //回单号文件下载失败。
                                throw new ReceiptException(ResManager.loadKDString("回单号文件下载失败。","BankReceiptFetchListImpl_4","ebg-receipt-banks-zsb-dc", new Object[0]));
                            }

                        } else {
                            //回单号文件下载失败。
                            throw new ReceiptException(ResManager.loadKDString("回单号文件下载失败。","BankReceiptFetchListImpl_4","ebg-receipt-banks-zsb-dc", new Object[0]));
                        }

                    }
                }
            } catch (Exception e) {
                // Any failure here, including connection and download errors, is rewrapped as a
                // ReceiptException; the finally block still closes the channel.
                logger.error("浙商银行-SFTP异常", e);
                throw new ReceiptException(e);
            } finally {
                // Also runs on the bank_login path, where sftp stays null.
                SFTPUtils.getInstance().close(sftp);
            }
            logger.info("文件内容：" + detailLines);

            // Requires at least one line: when nothing was read, get(0) throws
            // IndexOutOfBoundsException, which doBiz's catch then wraps.
            String title = detailLines.get(0);

            String[] columns = title.split("\\|");
            // 回单号的索引,默认是第 0 列
            int index = 0;
            // Picks the first header column whose name starts with serial_no; e.g. header
            // "acno|serial_no|amt" gives index 1. If no column matches, column 0 is used.
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].startsWith("serial_no")) {
                    index = i;
                    break;
                }
            }
            // 第 0 行是标题，从第 1 行开始取数据即可
            for (int i = 1; i < detailLines.size(); i++) {
                String detailLine = detailLines.get(i);
                columns = detailLine.split("\\|");
                // Each data line adds the value in that column; a line with fewer fields than
                // index+1 throws ArrayIndexOutOfBoundsException.
                receiptNos.add(columns[index]);
            }
        }

        return receiptNos;
    }

    /**
     * A new BankReceiptApiUtil bound to this account and date is created per call; it resolves the
     * detail name into the concrete file names to download.
     */
    private List<String> getFilenames(String orgFileName, String accNo, LocalDate transDate) {
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.getFileByName(orgFileName);
    }

    /**
     * Returns the API's success flag; on success getReceiptNo expects the file under bakFilePath
     * with the same name.
     */
    private boolean downloadByFileName(String orgFileName, String accNo, LocalDate transDate) {
        BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
        return bankReceiptApiUtil.downloadReceiptFile(orgFileName);
    }

    /**
     * 根据回单号获取具体回单
     *
     * @param accNo      账号
     * @param transDate  查询日期
     * @param receiptNos 回单号
     * @return 回单文件名集合
     */
    private List<String> getReceipts(String accNo, LocalDate transDate, List<String> receiptNos) {

        List<String> fileNames = new ArrayList<>(16);

        String date = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));

        // With no serial numbers, no bank call is made and an empty list is returned.
        if (receiptNos == null || receiptNos.size() == 0) {
            return fileNames;
        }
        // 根据回单号获取回单
        for (String receiptNo : receiptNos) {
            // One request per serial number, each built with a fresh header and request number
            // from buildHead.
            String request = packReceiptRequest(accNo, date, receiptNo);
            logger.info("回单下载-请求报文：\n" + request);
            IBankReceipt zsbBankReceiptRequest = new ZsbBankReceiptRequestImpl();
            BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                    .requestStr(request)
                    .accNo(accNo)
                    .transDate(transDate)
                    .build();
            // The response payload is expected to be the raw response string.
            BankReceiptResponseEB receiptResponseEB = (BankReceiptResponseEB) zsbBankReceiptRequest.doBiz(bankReceiptRequest);
            String response = (String) receiptResponseEB.getData();
            logger.info("回单下载-响应报文：\n" + response);
            String fileName = parseReceiptResponse(response);
            // A failing response throws in parseReceiptResponse and ends the loop, so a partial
            // list is never returned.
            fileNames.add(fileName);
        }

        return fileNames;
    }

    /**
     * 获取交易明细
     *
     * @param accNo           指定账户
     * @param transDate       查询日期
     * @param pageNo          请求第几页
     * @param totalFileName   String 合并后的文件名称
     * @param bankCurrency    银行币种代码
     * @return 交易明细集合
     */
    private List<String> getDetails(String accNo, LocalDate transDate, Integer pageNo, String totalFileName,String bankCurrency) {
        // The same yyyyMMdd date is sent as both start_date and end_date, so the query covers
        // exactly one day.
        String date = transDate.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String request = packDetailRequest(accNo, date, pageNo, totalFileName,bankCurrency);
        logger.info("交易明细获取-请求报文-{}-{}：page:{}-{}", accNo, transDate, pageNo, request);
        IBankReceipt zsbBankReceiptRequest = new ZsbBankReceiptRequestImpl();
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder()
                .requestStr(request)
                .accNo(accNo)
                .transDate(transDate)
                .build();
        BankReceiptResponseEB responseEB = (BankReceiptResponseEB) zsbBankReceiptRequest.doBiz(bankReceiptRequest);
        String response = (String) responseEB.getData();
        logger.info("交易明细获取-响应报文-{}-{}：page:{}-{}", accNo, transDate, pageNo, response);
        // Drops everything before the first '<' so that only the XML part is parsed.
        response = response.substring(response.indexOf("<"));
        Document document = JDomUtils.str2DocGBK(response);
        Element root = document.getRootElement();
        Element head = root.getChild("head");
        String succ_flag = head.getChildTextTrim("succ_flag");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        String ext_info = head.getChildTextTrim("ext_info");
        String file_flag = head.getChildTextTrim("file_flag");

        List<String> fileNames = new ArrayList<>(16);

        // Success only when succ_flag is 0 and ret_code is 0000; e.g. flag 1 and code E001 compare
        // as "1_E001" and throw with the bank's messages.
        if (!"0_0000".equals(succ_flag + "_" + ret_code)) {
            throw new ReceiptException(String.format(ResManager.loadKDString("交易明细查询失败，原因：%1$s_%2$s，银行返回信息为：%3$s;银行返回附加信息为：%4$s。","BankReceiptFetchListImpl_10","ebg-receipt-banks-zsb-dc", new Object[0]), succ_flag, ret_code, ret_info, ext_info));
        }

        // file_flag 0 means the query succeeded but produced no detail file, so an empty list is
        // returned and paging stops.
        if ("0".equals(file_flag)) {
            //请求成功，但是本次请求无查询结果
            return fileNames;
        }

        Element body = root.getChild("body");
        // The merged file name from this page is sent back in the next page's request.
        String totalfilename = body.getChildTextTrim("totalfilename");
        String recordNum = body.getChildTextTrim("record_num");
        //本次查询出来的总笔数
        String totalRecordNum = body.getChildTextTrim("total_record_num");
        String fileName = body.getChildTextTrim("file_name");
        fileNames.add(fileName);

        // 每页 10 笔，未取完则继续请求下一页
        if ((pageNo - 1) * 10 + Integer.parseInt(recordNum) != Integer.parseInt(totalRecordNum)) {
            List<String> result = getDetails(accNo, transDate, pageNo + 1, totalfilename, bankCurrency);
            fileNames.addAll(result);
        }
        return fileNames;
    }

    private String packDetailRequest(String accNo, String transDate, Integer pageNo, String totalFileName,String bankCurrency) {
        // Transaction-detail query code 200112 with file_flag "1" in the header.
        Element root = buildHead("200112", "1");

        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "acno", accNo);
        JDomUtils.addChild(body, "cur_code", bankCurrency);
        JDomUtils.addChild(body, "start_date", transDate);
        JDomUtils.addChild(body, "end_date", transDate);
        JDomUtils.addChild(body, "pageno", pageNo + "");
        // isReceipt is always sent as "1"; totalfilename is empty on the first page and carries
        // the bank's merged name on later pages.
        JDomUtils.addChild(body, "isReceipt", "1");
        JDomUtils.addChild(body, "totalfilename", totalFileName);
        String xmlStr = root2StringWithoutXMLDeclaration(root,"GBK");
        xmlStr = buildCommonMsg(xmlStr);
        return xmlStr;
    }

    private String packReceiptRequest(String accNo, String transDate, String receiptNo) {
        // Receipt query code 200120 with file_flag "0"; query_type 1 together with serial_no
        // selects a single receipt.
        Element root = buildHead("200120", "0");

        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "accno", accNo);
        JDomUtils.addChild(body, "date", transDate);
        JDomUtils.addChild(body, "query_type", "1");
        JDomUtils.addChild(body, "serial_no", receiptNo);
        String xmlStr = root2StringWithoutXMLDeclaration(root, "GBK");
        xmlStr = buildCommonMsg(xmlStr);
        return xmlStr;
    }

    /*
        构建报文头
     */
    private static Element buildHead(String trCode, String fileFlag) {
        // Root element "ap"; fields such as user_no and org_code are still emitted as empty
        // elements.
        Element root = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "tr_code", trCode);
        String bankLoginId = EBContext.getContext().getBankLoginID();
        // The corporate number comes from ZsbDcCommConfig for the current bank login, so the
        // context must hold a login id.
        JDomUtils.addChild(head, "cms_corp_no", EBConfigBuilder.getInstance().buildConfig(ZsbDcCommConfig.class, bankLoginId).getCorpNo());
        JDomUtils.addChild(head, "user_no", "");
        JDomUtils.addChild(head, "org_code", "");

        JDomUtils.addChild(head, "serial_no", "");
        // Each message gets a new request number from Sequence.
        JDomUtils.addChild(head, "req_no", Sequence.genSequence() + "");

        // Date and time are both taken from the same instant, so tr_acdt and tr_time stay
        // consistent.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        JDomUtils.addChild(head, "tr_acdt", sdf.format(now));
        sdf = new SimpleDateFormat("HHmmss");
        JDomUtils.addChild(head, "tr_time", sdf.format(now));

        JDomUtils.addChild(head, "channel", "5");
        JDomUtils.addChild(head, "sign", "0");

        JDomUtils.addChild(head, "file_flag", fileFlag);
        JDomUtils.addChild(head, "reserved", "");
        return root;
    }

    /**
     * 输出没有XML声明的XML文档对象字符串
     *
     * @param root     XML文档对象
     * @param encoding 字符集编码
     * @return 报文字符串
     */
    private static String root2StringWithoutXMLDeclaration(Element root,String encoding) {
        // Pretty output with four-space indent; expanded empty elements print as <a></a> rather
        // than <a/>. Printing the Element alone, not a Document, is what leaves out the XML
        // declaration.
        XMLOutputter outputter = new XMLOutputter();
        Format newFormat = Format.getPrettyFormat();
        newFormat.setEncoding(encoding);
        newFormat.setIndent("    ");
        newFormat.setExpandEmptyElements(true);
        outputter.setFormat(newFormat);
        return outputter.outputString(root);
    }

    /**
     * 解析回单响应报文，获取回单文件名
     *
     * @param response 响应报文
     * @return 回单文件名
     */
    private String parseReceiptResponse(String response) {
        response = response.substring(response.indexOf("<"));
        Document document = JDomUtils.str2DocGBK(response);
        Element root = document.getRootElement();
        Element head = root.getChild("head");
        String succ_flag = head.getChildTextTrim("succ_flag");
        String ret_code = head.getChildTextTrim("ret_code");
        String ret_info = head.getChildTextTrim("ret_info");
        String ext_info = head.getChildTextTrim("ext_info");

        if (!"0_0000".equals(succ_flag + "_" + ret_code)) {
            throw new ReceiptException(String.format(ResManager.loadKDString("回单查询失败，原因：%1$s_%2$s，银行返回信息为：%3$s;银行返回附加信息为：%4$s。","BankReceiptFetchListImpl_11","ebg-receipt-banks-zsb-dc", new Object[0]), succ_flag, ret_code, ret_info, ext_info));
        }

        Element body = root.getChild("body");
        String fileLink = body.getChildTextTrim("file_name");
        return fileLink;
    }

    /**
     * 构建公共报文
     *
     * @param xmlStr 报文体
     * @return 带长度头的报文
     */
    public static String buildCommonMsg(String xmlStr) {
        // The length counts GBK bytes of the XML; adding 2 accounts for the "00" written after the
        // header. E.g. 100 bytes of XML gives "102" padded to 10 characters, then "00", then the
        // XML.
        int length = getLength(xmlStr);
        StringBuilder buffer = new StringBuilder();
        String str = formatLen(Integer.toString(length + 2));
        buffer.append(str);
        buffer.append("00");
        buffer.append(xmlStr);
        return buffer.toString();
    }

    /**
     * 获取宽字节字符串长度
     */
    private static int getLength(String msg) {
        // GBK bytes rather than chars, so each Chinese character counts as two; on an encoding
        // error 0 is returned and the header reads 2.
        try {
            return msg.getBytes("GBK").length;
        } catch (Exception e) {
            logger.info("获取报文头+报文体长度是出错，", e);
            return 0;
        }
    }

    /**
     * 按统一格式返回字符串
     *
     * @param orgStr 原字符串
     * @return 格式化后的字符串
     */
    private static String formatLen(String orgStr) {
        try {
            // Pads to a fixed width of 10 in GBK; on error an empty string is returned, and the
            // message goes out without a length header.
            return EBGStringUtils.formatLen(orgStr, 10, false, ' ', "GBK");
        } catch (Exception e) {
            logger.info("格式化字符串出错，", e);
            return "";
        }

    }

    public String getDeveloper() {
        return null;
    }

    /**
     * Fixed business code string that the framework reads from this handler, paired with the
     * localized description from getBizDesc.
     */
    public String getBizCode() {
        return "PAB_DC_BankReceiptFetchList";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("获取浙商银行直联版回单文件列表。","BankReceiptFetchListImpl_9","ebg-receipt-banks-zsb-dc", new Object[0]);
    }

    /**
     * Always true for this handler; the framework decides what a true value means.
     */
    public boolean isBreak() {
        return true;
    }
}
