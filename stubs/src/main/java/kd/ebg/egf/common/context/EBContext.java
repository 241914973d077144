package kd.ebg.egf.common.context;

/**
 * Stand-in for the platform's task context: the current task's bank version and bank login, per
 * thread.
 */
public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String bankVersionID;
    private String bankLoginID;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }
}
