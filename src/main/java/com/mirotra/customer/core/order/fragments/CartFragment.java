package com.mirotra.customer.core.order.fragments;

import androidx.fragment.app.Fragment;

import rx.Single;

import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;

import java.math.BigDecimal;
import java.util.List;

import modifiers.ItemData;

/** The cart screen's part of the order presenter contract (the cart itself is ShoppingCartFragment). */
public class CartFragment extends Fragment {

    /** What the cart asks of the presenter; a presenter of a placed order leaves most of it undone. */
    public interface Listener {
        void onGiftsSelected(List<GiftItemResponseDto> giftItems);

        default void onItemsChanged() {
        }

        default void onOrderItemClicked(OrderItem item, TenantFullDto selectedTenant) {
        }

        default void onItemNoteClicked(OrderItem orderItem) {
        }

        default void onNotesEditionDone(String txt, String orderItemId) {
        }

        default void onMenuItemEdited(MenuItemVo item, BigDecimal weight, ItemData modifiersAndAmount, String itemWeightFormat, String orderItemId) {
        }

        default void onAddItemsClicked() {
        }

        default void onMenuClicked() {
        }

        default void onCartClicked(boolean animated) {
        }

        default void onEditOrderClicked() {
        }

        default void clearOrder() {
        }

        default Single loadOrderItems(String quantityTypeKey) {
            return null;
        }

        default void onGiftsClicked() {
        }

        default void onTagsSelected(List<String> tags) {
        }

        default String setOrderId(String orderId) {
            return orderId;
        }

        /** Sends the cart to the server, which prices it; emits the priced order. */
        default Single<OrderDto> placeOrder(OrderDto order) {
            return null;
        }

        /** The cart was sent: the presenter takes the server's order. */
        default void refreshCart() {
        }

        default void startShopping() {
            onAddItemsClicked();
        }

        default void removeItem(OrderItem item) {
        }

        default Single applyPromoCode(String code) {
            return null;
        }

        default void onNoteEntered(String note) {
        }
    }
}
