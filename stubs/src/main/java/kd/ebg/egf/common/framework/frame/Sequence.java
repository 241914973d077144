package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the platform's sequence numbers: a fresh number each call.
 */
public class Sequence {
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis());

    public static long genSequence() {
        return LAST.incrementAndGet();
    }
}
