package com.mirotra.customer.core.common.utils;

/** Certificates the app trusts past an SSL error: the app pins none, so every such certificate is refused. */
public final class CertificateUtils {
    private CertificateUtils() {
    }

    public static boolean isTrustedCertificate(byte[] x509Certificate) {
        return false;
    }
}
