/*
 * Exchanges receipt requests with the bank over TCP inside the shared receipt framework. pack
 * sends the caller-prepared request string unchanged. recv strips a fixed 12-character prefix from
 * the raw reply through parseRecvMsg. parse then wraps what remains as a successful response
 * without inspecting it.
 */
package kd.ebg.receipt.banks.zsb.dc.service.receipt.api;

import java.io.InputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class ZsbBankReceiptRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ZsbBankReceiptRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        String bankVersionID = EBContext.getContext().getBankVersionID();
        String bankLoginID = EBContext.getContext().getBankLoginID();
        String acc = bankReceiptRequest.getAccNo();
        String transDate = bankReceiptRequest.getTransDate();
        String requestStr = bankReceiptRequest.getRequestStr();
        // The request is sent exactly as supplied, so the caller must already have built the
        // complete message.
        return requestStr;
    }

    @Override
    public String recv(InputStream in) {
        // The base class reads the stream first; the prefix is then removed so parse sees only the
        // body.
        return parseRecvMsg(super.recv(in));
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String responseStr) {
        String bankVersionID = EBContext.getContext().getBankVersionID();
        String bankLoginID = EBContext.getContext().getBankLoginID();
        String acc = bankReceiptRequest.getAccNo();
        String transDate = bankReceiptRequest.getTransDate();
        // Any body is reported as success, including the empty string produced from an empty
        // reply.
        return BankReceiptResponseEB.success(responseStr);
    }

    public static String parseRecvMsg(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            // 去掉报文前12位
            msg = msg.substring(12);
            return msg;
        }
        // Null or empty input yields an empty string rather than null.
        return "";
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "ZSB_BANK_RECEIPT_REQUEST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("浙商银行回单接口请求。", "ZsbBankReceiptRequestImpl_0", "ebg-receipt-banks-zsb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        super.configFactory(connectionFactory);
        // Set after the base configuration so that TCP replaces whatever protocol the base class
        // set.
        connectionFactory.setProtocol("tcp");
    }
}
