package modifiers;

import java.math.BigDecimal;

/** What a customer chose for a cart item: its modifiers (as JSON), their price and a description of them. */
public class ItemData {
    public String modifiersJson;
    public BigDecimal modifiersPrice = BigDecimal.ZERO;
    public String description;
}
