package kd.ebg.receipt.business.receipt.bank.task;

import java.time.LocalDate;

/**
 * Stand-in for the platform's task as handed to a step: the task, its status, account and date.
 */
public class BankReceiptHandleRequest {
    private final long taskId;
    private final Integer taskStatus;
    private final String bankLoginId;
    private final Acnt acnt;
    private final LocalDate transDate;

    public BankReceiptHandleRequest(long taskId, Integer taskStatus, String bankLoginId, Acnt acnt, LocalDate transDate) {
        this.taskId = taskId;
        this.taskStatus = taskStatus;
        this.bankLoginId = bankLoginId;
        this.acnt = acnt;
        this.transDate = transDate;
    }

    public long getTaskId() {
        return taskId;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public String getBankLoginId() {
        return bankLoginId;
    }

    public Acnt getAcnt() {
        return acnt;
    }

    public String getAccNo() {
        return acnt.getAccNo();
    }

    public LocalDate getTransDate() {
        return transDate;
    }

    /**
     * The task's bank account.
     */
    public static class Acnt {
        private final String accNo;
        private final String currency;

        public Acnt(String accNo, String currency) {
            this.accNo = accNo;
            this.currency = currency;
        }

        public String getAccNo() {
            return accNo;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
