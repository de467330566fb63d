package homescreen;

/**
 * The kinds of tile ("container") of the home screen. The server sends containerId with each container; the
 * last three are made by the app itself when it arranges the list.
 */
public enum HomeScreenContainerType {
    TYPE_POINTS(1),
    TYPE_QR(2),
    TYPE_NEW_ITEM(3),
    TYPE_POPULAR_ITEMS(4),
    TYPE_MAIN_STORE(5),
    TYPE_CATEGORIES(6),
    TYPE_PROMO(7),
    TYPE_STORES(8),
    TYPE_NEWS(9),
    TYPE_PERSONAL_PROMO(10),
    TYPE_SMALL_QR(101),
    TYPE_NEW_AND_POP_ITEMS(102),
    TYPE_LOGIN(103);

    public final int containerId;

    HomeScreenContainerType(int containerId) {
        this.containerId = containerId;
    }
}
