package menu;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.store.network.MenuApi;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/** The stores' menus: each fetched from the POS server once and then kept in memory. */
public class MenuRepository {
    private static final MenuRepository INSTANCE = new MenuRepository();

    private final Map<String, List<MenuItemDto>> menus = new ConcurrentHashMap<>();

    public static MenuRepository getInstance() {
        return INSTANCE;
    }

    public Single<List<MenuItemDto>> loadMenuItems(String storeId) {
        List<MenuItemDto> menu = menus.get(storeId);
        if (menu != null) {
            return Single.just(menu);
        }
        return Application.getComponent().api(MenuApi.class).getMenu(storeId)
                .map(response -> response.result.results)
                .doOnSuccess(items -> menus.put(storeId, items));
    }

    /** A menu category: its name and items (items without a category make one with a null name). */
    public static class Category {
        public final String name;
        public final List<MenuItemDto> menuItems = new ArrayList<>();

        Category(String name) {
            this.name = name;
        }
    }

    public Single<MenuItemDto> loadMenuItem(String storeId, String menuItemId) {
        return loadMenuItems(storeId).flatMap(items -> {
            for (MenuItemDto item : items) {
                if (item.menuItemId.equals(menuItemId)) {
                    return Single.just(item);
                }
            }
            return Single.error(new NoSuchElementException("No menu item " + menuItemId));
        });
    }

    /** Puts the given menu in place of the kept one; null drops it, so the next load fetches it. */
    public void reset(String storeId, List<MenuItemDto> menu) {
        if (menu != null) {
            menus.put(storeId, menu);
        } else {
            menus.remove(storeId);
        }
    }

    /** Fetches the store's menu again; emits true when done. */
    public Single<Boolean> refreshMenu(String storeId) {
        reset(storeId, null);
        return loadMenuItems(storeId).map(items -> true);
    }

    /** The store's menu by category, in the menu's order. */
    public rx.Single<List<Category>> getCategories(String storeId) {
        return loadMenuItems(storeId).map(items -> {
            Map<String, Category> categories = new LinkedHashMap<>();
            for (MenuItemDto item : items) {
                categories.computeIfAbsent(String.valueOf(item.category), key -> new Category(item.category)).menuItems.add(item);
            }
            return new ArrayList<>(categories.values());
        });
    }

    /** The store's menu item for a scanned barcode (null when there is none), on the main thread. */
    public Single<MenuItemDto> findItemByBarcode(String storeId, String barcode) {
        return Application.getComponent().api(MenuApi.class).findItemByBarcode(storeId, barcode)
                .map(response -> response.result).observeOn(AndroidSchedulers.mainThread());
    }
}
