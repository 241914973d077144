package kd.ebg.receipt.business.receipt.atom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

/**
 * Stand-in for the platform's request template: pack, connect, send in the bank login's charset,
 * recv, parse.
 */
public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    private ConnectionFactory connectionFactory;

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    /**
     * Points the factory at the current bank login's front machine.
     */
    public void configFactory(ConnectionFactory connectionFactory) {
        EBConfigBuilder config = EBConfigBuilder.getInstance();
        String bankLoginId = EBContext.getContext().getBankLoginID();
        connectionFactory.setIp(config.getValue(bankLoginId, "ip"));
        connectionFactory.setPort(Integer.parseInt(config.getValue(bankLoginId, "exchangePort")));
        connectionFactory.setCharset(config.getValue(bankLoginId, "charset"));
        connectionFactory.setTimeout(Integer.parseInt(config.getValue(bankLoginId, "timeout")));
    }

    /**
     * Reads the reply to its end, decoded in the bank login's charset.
     */
    public String recv(InputStream in) {
        try {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            return new String(reply.toByteArray(), connectionFactory.getCharset());
        } catch (IOException e) {
            throw new ReceiptException(e.getMessage(), e);
        }
    }

    @Override
    public Object doBiz(BankReceiptRequest request) {
        String message = pack(request);
        connectionFactory = new ConnectionFactory();
        configFactory(connectionFactory);
        try (Socket socket = connectionFactory.getConnection()) {
            OutputStream out = socket.getOutputStream();
            out.write(message.getBytes(connectionFactory.getCharset()));
            out.flush();
            return parse(request, recv(socket.getInputStream()));
        } catch (IOException e) {
            throw new ReceiptException(e.getMessage(), e);
        }
    }
}
