package options;

import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.util.ArrayList;
import java.util.List;

import modifiers.ItemData;

/** The options chosen for a menu item added to the cart: their sum and their names, comma-separated. */
public class CartItemOptions extends ItemData {
    public final List<MenuItemDto.Option> options;

    public CartItemOptions(List<MenuItemDto.Option> options) {
        this.options = options;
        List<String> names = new ArrayList<>();
        for (MenuItemDto.Option option : options) {
            modifiersPrice = modifiersPrice.add(option.price);
            names.add(option.name);
        }
        // The cart reads this as an order item's JSON.
        modifiersJson = JsonUtils.getGson().toJson(java.util.Collections.singletonMap("options", options));
        description = String.join(", ", names);
    }
}
