package kd.ebg.receipt.business.receipt.bank.frontProxy;

/**
 * Stand-in for the platform's answer of the front machine.
 */
public class BankReceiptResponseEB {
    private final Object data;

    private BankReceiptResponseEB(Object data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success(Object data) {
        return new BankReceiptResponseEB(data);
    }

    public Object getData() {
        return data;
    }
}
