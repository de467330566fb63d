package com.mirotra.customer.core.order.vo;

import java.util.concurrent.TimeUnit;

/** Take-out times: ASAP is its own row; the mode-1 options are listed as "in N minutes". */
public enum DelayOption {
    ASAP(0, 0), IN_15_MINUTES(15, 1), IN_30_MINUTES(30, 1), IN_45_MINUTES(45, 1), IN_60_MINUTES(60, 1);

    private final long delayAmountMs;
    private final int mode;

    DelayOption(int minutes, int mode) {
        this.delayAmountMs = TimeUnit.MINUTES.toMillis(minutes);
        this.mode = mode;
    }

    public long getDelayAmountMs() {
        return delayAmountMs;
    }

    public int getMode() {
        return mode;
    }
}
