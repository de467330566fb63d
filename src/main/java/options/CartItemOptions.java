package options;

/** The options chosen for an item put in the cart; the cart issue gives it its fields. */
public class CartItemOptions {
}
