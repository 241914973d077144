package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the platform's detail sequence ID creator type.
 */
public interface IBankDetailSeqIDCreator extends IBankService {
}
