package com.mirotra.customer.core.common.network;

/** The network layer's state that a logout resets. */
public interface NetworkHelper {
    void reset();
}
