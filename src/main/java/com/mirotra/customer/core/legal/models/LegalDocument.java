/*
 * Pairs each legal document with a title string resource and a URL taken from the application's
 * legal URL settings. The URLs are read once, when the enum is first used, so
 * `Application.getComponent()` must already be available by then. `getExistingDocuments` keeps
 * only the documents whose URL is set.
 */
package com.mirotra.customer.core.legal.models;

import android.text.TextUtils;

import com.mirotra.customer.core.common.application.Application;
import com.yumasoft.ypos.rashensushen.customer.R;

import java.util.ArrayList;
import java.util.List;

public enum LegalDocument {
    TENANT_POLICY(R.string.legal_privacy_policy_title, Application.getComponent().legalUrls().getTenantPolicyUrl()),
    PRIVACY_POLICY(R.string.legal_privacy_policy_title, Application.getComponent().legalUrls().getPrivacyPolicyUrl()),
    TERMS_OF_SERVICE(R.string.legal_terms_service_title, Application.getComponent().legalUrls().getTermsOfServiceUrl()),
    PURCHASE_TERMS(R.string.legal_purchase_terms_title, Application.getComponent().legalUrls().getPurchaseTermsUrl()),
    EULA(R.string.legal_eula_title, Application.getComponent().legalUrls().getEulaUrl());

    public final int nameRes;
    public final String documentUrl;

    LegalDocument(int nameRes, String documentUrl) {
        this.nameRes = nameRes;
        this.documentUrl = documentUrl;
    }

    /**
     * Walks `values()` in declaration order and skips documents whose URL is null or empty, since
     * `TextUtils.isEmpty` treats both as empty. If no URLs are configured, the result is an empty
     * list.
     */
    public static List<LegalDocument> getExistingDocuments() {
        List<LegalDocument> result = new ArrayList<>();
        for (LegalDocument document : LegalDocument.values()) {
            if (!TextUtils.isEmpty(document.documentUrl)) {
                result.add(document);
            }
        }
        return result;
    }
}
