package kd.ebg.receipt.common.framework.services.receipt;

/**
 * Stand-in for the platform's receipt information store; no step here calls it.
 */
public class EBCReceiptInfoJsonService {
}
