package kd.ebg.receipt.business.receipt.atom;

/**
 * Stand-in for the platform's base of task steps.
 */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
