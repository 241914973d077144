package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

/**
 * Stand-in for the platform's download task: one account and day.
 */
public class DownloadListTask {
    private final long id;
    private final String accNo;
    private final LocalDate transDate;

    public DownloadListTask(long id, String accNo, LocalDate transDate) {
        this.id = id;
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public long getId() {
        return id;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
