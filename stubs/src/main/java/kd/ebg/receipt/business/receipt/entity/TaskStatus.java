package kd.ebg.receipt.business.receipt.entity;

/**
 * Stand-in for the platform's task states, in the order a task goes through them.
 */
public enum TaskStatus {
    PROCESSING(1), DOWNLOADING(2), PARSING(3);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
