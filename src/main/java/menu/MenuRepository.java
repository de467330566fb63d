package menu;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.MenuApi;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import an.f_2;

/** The stores' menus: each fetched from the POS server once and then kept in memory. */
public class MenuRepository {
    private static final MenuRepository INSTANCE = new MenuRepository();

    private final Map<String, List<MenuItemDto>> menus = new ConcurrentHashMap<>();

    public static MenuRepository getInstance() {
        return INSTANCE;
    }

    public f_2<List<MenuItemDto>> loadMenuItems(String storeId) {
        List<MenuItemDto> menu = menus.get(storeId);
        if (menu != null) {
            return f_2.m(menu);
        }
        return Application.getComponent().api(MenuApi.class).getMenu(storeId)
                .o(response -> response.result.results)
                .h(items -> menus.put(storeId, items));
    }
}
