package legal;

import android.content.res.Resources;

import com.yumasoft.ypos.rashensushen.customer.R;

/**
 * Where the tenant's legal documents are, relative to the POS server's base URL (settings in
 * strings_news.xml). An empty address means the tenant has no such document.
 */
public class LegalUrls {
    private final Resources resources;

    public LegalUrls(Resources resources) {
        this.resources = resources;
    }

    public String getTenantPolicyUrl() {
        return resources.getString(R.string.legal_tenant_policy_url);
    }

    public String getPrivacyPolicyUrl() {
        return resources.getString(R.string.legal_privacy_policy_url);
    }

    public String getTermsOfServiceUrl() {
        return resources.getString(R.string.legal_terms_service_url);
    }

    public String getPurchaseTermsUrl() {
        return resources.getString(R.string.legal_purchase_terms_url);
    }

    public String getEulaUrl() {
        return resources.getString(R.string.legal_eula_url);
    }
}
