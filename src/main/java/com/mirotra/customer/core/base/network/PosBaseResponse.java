package com.mirotra.customer.core.base.network;

/** The POS server's answer envelope: the payload is under "result". */
public class PosBaseResponse<T> {
    public T result;
}
