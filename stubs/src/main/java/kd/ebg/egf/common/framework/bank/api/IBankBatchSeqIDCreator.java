package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the platform's batch sequence ID creator type.
 */
public interface IBankBatchSeqIDCreator extends IBankService {
}
