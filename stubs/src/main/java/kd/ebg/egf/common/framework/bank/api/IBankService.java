package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the platform's bank service contract.
 */
public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
