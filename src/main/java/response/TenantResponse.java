package response;

import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;

/** The tenant endpoint's answer. */
public class TenantResponse extends PosBaseResponse<TenantFullDto> {
}
