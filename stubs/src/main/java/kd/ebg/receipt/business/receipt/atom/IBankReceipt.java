package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

/**
 * Stand-in for the platform's contract of one request to the bank's front machine.
 */
public interface IBankReceipt extends IBankService {
    Object doBiz(BankReceiptRequest request);
}
