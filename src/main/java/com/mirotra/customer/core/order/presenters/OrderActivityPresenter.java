/*
 * Presenter behind the order screen: it holds one OrderVo view model and mirrors user edits (order
 * type, store, address, time, table, payment, tip, notes) into an OrderDto that is either saved
 * locally through OrderRepository or sent to the server, and then redraws through ActivityView.
 * Network work is composed as RxJava 1 Single and Observable chains, and their success and error
 * branches land in small private handlers that update the model and the view. The fields order,
 * orderId, storeId, sheetItems and addresses are shared by these handlers. Many handlers
 * dereference order without a null check, so loadFullOrder or loadFullOrderWithError must build it
 * first. An EventBus registration keeps the model in step with order updates posted elsewhere
 * until release is called.
 */
package com.mirotra.customer.core.order.presenters;

import rx.Single;
import rx.SingleSubscriber;
import rx.Emitter;

import analytics.Analytics;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.mirotra.customer.core.auth.AppAccount;
import com.mirotra.customer.core.base.errors.PosException;
import com.mirotra.customer.core.base.network.PosBaseResponse;
import com.mirotra.customer.core.common.analytics.firebase.FirebaseFunnel;
import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.AppPreferences;
import com.mirotra.customer.core.common.helpers.DateFormatter;
import com.mirotra.customer.core.common.helpers.EventBus;
import com.mirotra.customer.core.common.helpers.Logger;
import com.mirotra.customer.core.common.helpers.ToastHelper;
import com.mirotra.customer.core.common.misc.ActionSheetItem;
import com.mirotra.customer.core.common.misc.DialogItem;
import com.mirotra.customer.core.common.misc.ErrorReporter;
import com.mirotra.customer.core.common.misc.PosLocation;
import com.mirotra.customer.core.common.models.Address;
import com.mirotra.customer.core.common.models.PaymentProcessorType;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.common.network.errors.ErrorCode;
import com.mirotra.customer.core.common.network.errors.PosErrorContainer;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.common.utils.Utils;
import com.mirotra.customer.core.common.views.floorplan.FloorPlanView;
import com.mirotra.customer.core.legal.fragments.LegalFragment;
import com.mirotra.customer.core.order.errors.OrderItemsInvalidException;
import com.mirotra.customer.core.order.fragments.OrderFragment;
import com.mirotra.customer.core.order.model.OrderRepository;
import com.mirotra.customer.core.order.network.dtos.GiftItemResponseDto;
import com.mirotra.customer.core.order.network.dtos.HistoryDetailedOrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderDto;
import com.mirotra.customer.core.order.network.dtos.OrderItem;
import com.mirotra.customer.core.order.vo.DelayOption;
import com.mirotra.customer.core.order.vo.HistoryOrderVo;
import com.mirotra.customer.core.order.vo.OrderVo;
import com.mirotra.customer.core.order.vo.ShortHistoryOrderVo;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.TipAmount;
import com.mirotra.customer.core.payment.network.response.GetPaymentProcessorBindingsResponse;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.store.misc.AddNewAddressParams;
import com.mirotra.customer.core.store.network.dtos.AddressDto;
import com.mirotra.customer.core.store.network.dtos.CompactDeliveryZoneDto;
import com.mirotra.customer.core.store.network.dtos.DeliveryZoneDto;
import com.mirotra.customer.core.store.network.dtos.ListResponse;
import com.mirotra.customer.core.store.network.dtos.MenuItemDto;
import com.mirotra.customer.core.store.network.dtos.ServiceTypeDto;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.core.store.network.dtos.StoreLessDto;
import com.mirotra.customer.core.store.network.dtos.SupportedPaymentTypeDto;
import com.mirotra.customer.core.store.network.dtos.TenantDeliveryZonesRequestDto;
import com.mirotra.customer.core.store.network.dtos.TenantFullDto;
import com.mirotra.customer.core.store.network.dtos.TenantLessDto;
import com.mirotra.customer.core.store.vo.MenuItemVo;
import com.yumasoft.ypos.rashensushen.customer.R;

import com.mirotra.customer.core.legal.models.LegalDocument;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import menu.MenuRepository;

import modifiers.ItemData;

import profile.ProfileResponse;

import ui.ActivityCallback;
import ui.ActivityView;

import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements CartPresenter and listens on the EventBus for ORDER_UPDATED_EVENT. One instance
 * follows one order id at a time, and setOrderId or refreshOrderState can replace that id.
 */
public class OrderActivityPresenter implements CartPresenter, EventBus.EventListener
{
	public static final String TAG = "OrderActivityPresenter";
	/**
	 * Filled by the inject call in the constructor, so it is null until that call has run.
	 */
	@Inject
	OrderRepository orderRepository;
	private final ErrorReporter errorReporter = new ErrorReporter();
	/**
	 * Fragment callback waiting for the next instruction text. requestInstruction sets it;
	 * onInstructionsClicked clears it, and onInstructionEntered clears it once it has delivered a
	 * value.
	 */
	private OrderFragment.Callback pendingCallback;
	/**
	 * Screen view model. It is null until buildNewOrder or createOrderWithError runs, and
	 * loadOrder uses its null state to choose between resuming the order and loading a short
	 * history order.
	 */
	private OrderVo order;
	private List<OrderDto.OrderType> orderTypes;
	private final ActivityView activityView;
	/**
	 * Rows of the action sheet now on screen. onItemDialogClick resolves the tapped index against
	 * this list, so it must be the same list that was passed to showActionSheet. Callers create a
	 * fresh list before filling it because showAddressList only appends.
	 */
	private List<ActionSheetItem> sheetItems;
	/**
	 * Saved customer addresses copied from the profile in buildOrder, or an empty list when the
	 * profile has none. showAddressList builds one sheet row per entry, and setDeliveryAddress
	 * appends new ones.
	 */
	private List<Address> addresses;
	private OrderView view;
	/**
	 * Store of the current order. It is refreshed from the built model, from server responses in
	 * applyChangedOrder and updateOrderIds, and it takes the main store id only while it is still
	 * empty.
	 */
	private String storeId;
	private String orderId;
	private final boolean legalAgreementMode;
	private final String sourceTag;
	/**
	 * Order amount without the tip. onTipSelected computes it and setTipAmount reads it; it stays
	 * null until the first tip selection.
	 */
	BigDecimal remainingAmount = null;
	/**
	 * Enabled order types of the tenant's main store, filled by loadMainStoreServiceTypes. It
	 * stays empty until that load succeeds and is reset to empty when the load fails.
	 */
	private List<OrderDto.OrderType> availableOrderTypes = Collections.emptyList();

	public OrderActivityPresenter(ActivityView view, String orderId, String storeId, boolean legalAgreementMode, String sourceTag)
	{
		activityView = view;
		this.orderId = orderId;
		this.storeId = storeId;
		this.legalAgreementMode = legalAgreementMode;
		this.sourceTag = sourceTag;

		// Injection must come before any use of orderRepository. The registration routes order
		// updates to onEvent until release unregisters this instance.
		Application.getAppComponent().inject(this);

		activityView.getEventBus().register(this, EventBus.ORDER_UPDATED_EVENT);

	}

	/**
	 * Создает Single с запросом зон доставки, заполняя идентификатор текущего тенанта и данные о выбранной,
	 * если она выбрана.
	 * @param tenant Данные тенанта для запроса зон.
	 * @param selectedTenant Текущий тенант, из которого берутся данные для опредения ID тенанта, расчёт корректности
	 * значения осуществляется в текущем методе. если null - будет передан только ID тенанта для которого запрашиваем
	 * зоны доставки.
	 * @return Single запроса зон.
	 */
	private Single createTenantDeliveryZonesRequest(TenantLessDto tenant, TenantFullDto selectedTenant)
	{
		// The selected tenant's own selection is forwarded only when it is the same tenant whose
		// zones are requested. For a different tenant, or a null one, the request carries only the
		// tenant id and the order's delivery time.
		var selectedTenantId = selectedTenant != null && Objects.equals(selectedTenant.tenantId, tenant.tenantId) ? selectedTenant.getSelectedTenantId() : null;
		var request = new TenantDeliveryZonesRequestDto(tenant.tenantId, order.deliveryTime, selectedTenantId);
		return Application.getAppComponent().deliveryZoneRepository().loadTenantDeliveryZones(request);
	}

	private static boolean matchesOrderType(OrderDto order, ServiceTypeDto serviceType)
	{
		return serviceType.orderType == order.orderType;
	}

	private void reportError(String message)
	{
		errorReporter.report(message);
	}

	private static Stream streamPaymentTypes(ServiceTypeDto serviceType)
	{
		return serviceType.paymentTypes.stream();
	}

	/**
	 * The response result is cast to ListResponse, and its raw zone list is converted by
	 * CompactDeliveryZoneDto.toDeliveryZones before the address sheet is built from it.
	 */
	private void onDeliveryZonesLoaded(PosBaseResponse deliveryZoneResponse)
	{
		List deliveryZones = ((ListResponse) deliveryZoneResponse.result).results;
		List<DeliveryZoneDto> compact = CompactDeliveryZoneDto.toDeliveryZones(deliveryZones, true);
		showAddressList(compact);
	}

	private static boolean matchesPaymentType(OrderDto.PaymentType paymentType, SupportedPaymentTypeDto sptd)
	{
		return sptd.paymentType.equals(paymentType);
	}

	private void handleFatalError(Throwable e)
	{
		Logger.logError(e);
		activityView.showError(e);
	}

	/**
	 * Normalises an order against a store's service types. An unsupported order type is replaced
	 * by the first service type's order type, and then a payment type that the (possibly new)
	 * order type does not offer is reset to UNKNOWN with no instrument. Example: a DELIVERY order
	 * at a store offering only TAKE_OUT becomes TAKE_OUT, and a MOBILE payment survives only if
	 * TAKE_OUT lists MOBILE. With an empty service type list the order type is kept and any
	 * non-null payment type is reset. The same dto instance, changed in place, is emitted as the
	 * success value.
	 */
	private static void ensureOrderTypeValid(OrderDto orderDto, List<ServiceTypeDto> serviceTypes, SingleSubscriber emitter)
	{
		OrderDto.OrderType type = orderDto.orderType;
		var isTypeSupported = serviceTypes.stream().anyMatch(it -> matchesOrderTypeService(type, it));
		if (!isTypeSupported)
		{
			serviceTypes.stream().findFirst().ifPresent(it -> applyOrderType(orderDto, it));
		}

		// A null payment type skips the payment check entirely and stays null.
		OrderDto.PaymentType paymentType = orderDto.paymentType;
		if (paymentType != null)
		{

			var paymentTypesForCurrentOrderType = serviceTypes.stream()
					.filter(it -> matchesOrderType(orderDto, it))
					.flatMap(it -> streamPaymentTypes(it))
					.anyMatch(it -> matchesPaymentType(paymentType, (SupportedPaymentTypeDto) it));

			if (!paymentTypesForCurrentOrderType)
			{
				orderDto.paymentType = OrderDto.PaymentType.UNKNOWN;
				orderDto.paymentInstrument = null;
			}
		}

		emitter.onSuccess(orderDto);
	}

	private static Pair createPair(StoreFullDto store, MenuItemDto menuItem)
	{
		return Pair.create(store, menuItem);
	}

	/**
	 * Runs from an address sheet row. An address outside every zone only shows a toast, and
	 * because such rows are disabled, onItemDialogClick leaves the sheet open.
	 */
	private void onAddressDialogClick(boolean isInsideAnyDeliveryZone, Address selectedAddress, DialogInterface dialog)
	{
		if (isInsideAnyDeliveryZone)
		{
			setDeliveryAddress(selectedAddress);
		}
		else
		{
			ToastHelper.show(R.string.address_not_in_delivery_zone_title);
		}
	}

	/**
	 * Appends one row per saved address and a final add-address row to sheetItems, so the caller
	 * must reset sheetItems first. An address counts as deliverable when DeliveryZoneDto.findZone
	 * returns a zone for its location. Only those rows are enabled and highlighted, but a tap on a
	 * disabled row still runs onAddressDialogClick through onItemDialogClick.
	 */
	private void showAddressList(List<DeliveryZoneDto> compactAreas)
	{
		for (final Address address : addresses)
		{
			final boolean isInsideAnyDeliveryZone = DeliveryZoneDto.findZone(address.getLocation(), compactAreas) != null;

			ActionSheetItem item = new ActionSheetItem(
					DateFormatter.formatAddress(address),
					dialog -> onAddressDialogClick(isInsideAnyDeliveryZone, address, (DialogInterface) dialog),
					ActionSheetItem.Type.ADDRESS
			);
			item.setIcon(R.drawable.ic_location);
			item.enabled = isInsideAnyDeliveryZone;
			item.highlighted = isInsideAnyDeliveryZone;

			sheetItems.add(item);
		}

		sheetItems.add(
				new ActionSheetItem(
						Application.getContext().getString(R.string.add_address),
						dialog -> {
							// The add-address row gives the address editor the store's country
							// code (null when the store has no address) and the same zone list
							// that was used to build the rows.
							AddNewAddressParams params = new AddNewAddressParams();
							AddressDto storeAddress = order.store.address;
							params.countryCode = storeAddress != null ? storeAddress.countryCode : null;
							params.deliveryZones = compactAreas;
							activityView.openAddNewAddress(params);
						},
						ActionSheetItem.Type.ADD_ADDRESS)
		);

		Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_ADDRESS);

		activityView.showActionSheet(sheetItems);
	}

	/**
	 * With no model yet it only logs a warning, so callers may use it before the order is built.
	 */
	private void applyOrderUpdate(OrderDto dto)
	{
		if (order == null)
		{
			Logger.warn(TAG, "onOrderEditionDone: order vo is null");
		}
		else
		{
			order.update(dto);
		}
	}

	private static ProfileDto extractProfile(ProfileResponse it)
	{
		return it.result;
	}

	/**
	 * Builds the payment list for the current order type. store.supportedPaymentTypes is walked in
	 * its own order, and an entry is kept only when the order type's service type lists it. MOBILE
	 * is added only when mobile payment is not disabled and a processor hash is present, and the
	 * saved cards follow it directly. Every other kept type adds one instrument. Example:
	 * supported [CASH, MOBILE] with MOBILE enabled and two cards yields CASH, MOBILE, card, card.
	 */
	private List<PaymentInstrument> filterPaymentInstruments(StoreFullDto paymentsResponse, List<PaymentInstrument> cards)
	{
		List<PaymentInstrument> payments = new ArrayList<>();
		//ваш заказ может быть оплачен любым из способов оплаты, которые поддерживает
		// ресторан и на которые у него настроены биндинги
		var list = listOrderPaymentTypes(paymentsResponse);

		for (SupportedPaymentTypeDto paymentTypes : paymentsResponse.supportedPaymentTypes)
		{
			if (list.contains(paymentTypes.paymentType))
			{
				if (paymentTypes.paymentType == OrderDto.PaymentType.MOBILE)
				{
					if (!paymentsResponse.getPaymentProcessor().settings.mobilePaymentDisabled && !TextUtils.isEmpty(paymentsResponse.paymentProcessorHash))
					{
						PaymentInstrument storePayment = PaymentInstrument.create(paymentTypes.paymentType, paymentsResponse.paymentProcessorType);
						payments.add(storePayment);
						if (cards != null)
						{
							payments.addAll(cards);
						}
					}
				}
				else
				{
					payments.add(PaymentInstrument.create(paymentTypes.paymentType, paymentsResponse.paymentProcessorType));
				}
			}
		}
		return payments;
	}

	/**
	 * Passes the order on only when the profile has a confirmed contact and a verified device.
	 * Otherwise it throws PosException with CONTACT_NOT_VERIFIED; the enclosing flatMap turns this
	 * into an error that reaches handleUpdateError in onProceedClicked.
	 */
	private static Single checkContactVerified(OrderVo order, ProfileDto profile)
	{
		if (profile.getContact() != null && profile.getContact().isConfirmed && profile.isDeviceVerified)
		{
			return Single.just(order);
		}

		throw new PosException(ErrorCode.CONTACT_NOT_VERIFIED);
	}

	/**
	 * The key is "tips_amount_" followed by the order id. The value is a plain decimal string such
	 * as "12.35", written without an exponent.
	 */
	private void saveTipsAmount(String orderId, BigDecimal amount)
	{
		AppPreferences.putString("tips_amount_" + orderId, amount.toPlainString());
	}

	private static Single loadProfileAndOrder(OrderVo order)
	{
		return Application.getAppComponent().profileApi().getProfile()
				.map(response -> extractProfile(response))
				.flatMap(profile -> checkContactVerified(order, profile));
	}

	/**
	 * Shows progress, then sends the dto with the repository's second flag set. The store id of
	 * the cached copy is read before the call, so applyChangedOrder can detect a store switch in
	 * the server response. The subscription is registered with the view, and both outcomes hide
	 * progress, through applyChangedOrder or handleOrderError.
	 */
	private void updateOrderOnServer(OrderDto order)
	{
		activityView.showProgress(true);
		OrderDto old = orderRepository.getCachedOrder(order.orderId, false);
		String oldStoreId = old != null ? old.getStoreId() : null;
		Single single = orderRepository.updateOrder(order, true);
		activityView.addSubscription(single.subscribe(
				orderDto -> applyChangedOrder(oldStoreId, (OrderDto) orderDto),
				throwable -> handleOrderError((Throwable) throwable)));
	}

	/**
	 * For PAY the current model is pushed to the server with the second flag false, and the
	 * returned dto is used. Any other action continues with a local dto built from the model, with
	 * no network call.
	 */
	private Single prepareOrderForAction(OrderVo.OrderAction action, OrderVo orderVo)
	{
		OrderDto dto = new OrderDto(order);
		if (action == OrderVo.OrderAction.PAY)
		{
			return orderRepository.updateOrder(dto,  false);
		}
		return Single.just(dto);
	}

	private void finishProgress()
	{
		activityView.close();
	}

	/**
	 * Last step of onProceedClicked. PAY opens the payment screen for the order and its selected
	 * instrument; any other returned action shows the order-placed screen.
	 */
	private void onOrderUpdated(OrderVo.OrderAction action, OrderDto orderDto)
	{
		activityView.showProgress(false);
		if (action == OrderVo.OrderAction.PAY)
		{
			activityView.openPayment(order.orderId, order.paymentInstrument);
		}
		else
		{
			activityView.showOrderPlaced();
		}
	}

	/**
	 * Variant of updateOrderOnServer that returns the Single instead of subscribing. Its side
	 * effects run before the caller's handlers, so on failure both handlePayError and the caller's
	 * error handler run.
	 */
	private Single updateOrderRx(OrderDto orderDto)
	{
		activityView.showProgress(true);
		Single single = orderRepository.updateOrder(orderDto, true);
		return single.doOnSuccess(dto -> applyOrderDto((OrderDto) dto)).doOnError(throwable -> handlePayError((Throwable) throwable));
	}

	/**
	 * Maps a failure from the proceed chain to navigation. Invalid items are deleted from the
	 * local order and the screen closes. An unverified contact opens verification. A closed store
	 * shows the closed notice and closes. An invalid order status only closes. Any other error is
	 * shown and the screen closes. Progress is hidden first in every case.
	 */
	private void handleUpdateError(Throwable error)
	{
		activityView.showProgress(false);
		if (error instanceof OrderItemsInvalidException)
		{
			orderRepository.deleteInvalidItems(orderId);
			activityView.close();
		}
		else if (error instanceof PosErrorContainer)
		{
			PosErrorContainer container = (PosErrorContainer) error;
			if (container.hasErrorCode(ErrorCode.CONTACT_NOT_VERIFIED))
			{
				activityView.showContactVerification();
			}
			else if (container.hasErrorCode(ErrorCode.STORE_CLOSED))
			{
				activityView.showStoreClosed(order.store);
				activityView.close();
			}
			else if (container.hasErrorCode(ErrorCode.INVALID_ORDER_STATUS))
			{
				activityView.close();
			}
			else
			{
				activityView.showError(error);
				activityView.close();
			}
		}
		else if (error instanceof PosException && ((PosException) error).getErrorType() != null &&
				((PosException) error).getErrorType() == ErrorCode.CONTACT_NOT_VERIFIED)
		{
			activityView.showUnverifiedContact();
		}
		else
		{
			//show error popup and return back to the previous screen
			activityView.showError(error);
			activityView.close();
		}
	}

	private static StoreFullDto getStoreFromOrder(OrderDto order)
	{
		return order.store;
	}

	/**
	 * Needs remainingAmount from onTipSelected. The new total is the amount without tip plus the
	 * tip, e.g. 100.00 + 12.35 = 112.35.
	 */
	private void setTipAmount(BigDecimal amount)
	{
		activityView.showProgress(true);

		order.amount = remainingAmount.add(amount);
		order.tipsAmount = amount;
		activityView.showOrder(order);
		activityView.showProgress(false);
	}

	/**
	 * Outside the tenant app, the store's tenant takes the selected tenant's bitSettings before
	 * the menu item is loaded. The result pairs the store with the loaded item for addItemToOrder.
	 */
	private static Single loadMenuItemForOrder(TenantFullDto tenant, OrderItem OrderItem,
	                                           StoreFullDto store)
	{
		if (!Utils.isTenantApp())
		{
			store.tenant.bitSettings = tenant.bitSettings;
		}

		Single single = MenuRepository.getInstance()
				.loadMenuItem(store.id, OrderItem.menuItemId);
		return single.map(menuItemDto -> createPair(store, (MenuItemDto) menuItemDto));
	}

	/**
	 * Loads the store's first processor binding and applies it as a MOBILE instrument, or clears
	 * the payment when there is no binding or the load fails. refresh sends the dto to the server,
	 * and updateTotal copies a found instrument into the view model.
	 */
	private void processPaymentInstrument(OrderDto dto, String storeId, boolean refresh, boolean updateTotal)
	{
		loadPaymentProcessorBindings(storeId)
				.subscribe(
						instrument -> applyPaymentInstrument(dto, refresh, updateTotal, (PaymentInstrument) instrument),
						throwable -> resetPaymentOnError(dto, refresh, (Throwable) throwable)
				);
	}

	private void addItemToOrder(OrderItem OrderItem, Pair<StoreFullDto, MenuItemDto> data)
	{
		activityView.openMenuItem(OrderItem, data.first, data.second);
	}

	/**
	 * For delivery orders, a delivery time already in the past by the repository's client calendar
	 * is set to null, unless the store shows its future menu. Other order types keep their time.
	 * The model is changed in place and returned so the call can be chained.
	 */
	private OrderVo normalizeDeliveryTime(OrderVo order)
	{
		Calendar calendarClientTime = Application.getAppComponent().orderRepository().getClientCalendar();
		if (order.orderType == OrderDto.OrderType.DELIVERY)
		{
			if (order.deliveryTime != null && order.deliveryTime.before(calendarClientTime.getTime()) &&
					!order.store.showFutureMenu)
			{
				order.deliveryTime = null;
			}
		}
		return order;
	}

	private void onError(Throwable error)
	{
		activityView.showError(error);
	}

	/**
	 * Wraps fetchInstrumentBindings in an Observable that buffers its emissions. After a menu
	 * refresh and a menu reload it emits one value, the list from findInvalidItems, then
	 * completes, and it forwards a failure of either load as an error.
	 */
	private Observable subscribeStoreBindings(String storeId, String orderId)
	{
		return Observable.create(
				subscriber -> fetchInstrumentBindings(storeId, orderId, (Emitter) subscriber), Emitter.BackpressureMode.BUFFER
		);
	}

	/**
	 * Choosing "as soon as possible" clears the time, saves the order locally and sends it to the
	 * server before the view is redrawn.
	 */
	private void clearDeliveryTime(DialogInterface dialog)
	{
		order.deliveryTime = null;
		OrderDto orderDto = new OrderDto(order);
		orderRepository.saveLocally(orderDto);
		updateOrderOnServer(orderDto);
		activityView.showOrder(order);
	}

	/**
	 * Loads the store's menu. The chain fails with OrderItemsInvalidException when
	 * findInvalidItems reports any order item against that menu; otherwise the same model is
	 * passed on.
	 */
	private Single validateOrderItems(OrderVo order)
	{
		return MenuRepository.getInstance()
				.loadMenuItems(order.store.id)
				.flatMap(menuItemsList -> validateOrderItemsList(order, (List) menuItemsList));
	}

	/**
	 * The time is absolute: now plus the option's delay, so a delay of 900000 ms chosen at 12:00
	 * gives 12:15. Unlike clearDeliveryTime, nothing is saved locally before the server request.
	 */
	private void setDelayedTime(DelayOption delayOption, DialogInterface dialog)
	{
		Calendar calendarClientTime = Calendar.getInstance();
		calendarClientTime.setTimeInMillis(System.currentTimeMillis() + delayOption.getDelayAmountMs());
		order.deliveryTime = calendarClientTime.getTime();
		OrderDto orderDto = new OrderDto(order);
		updateOrderOnServer(orderDto);
		activityView.showOrder(order);
	}

	/**
	 * Performs the side action for the model's current action and returns null, which makes
	 * onProceedClicked stop. Only ordinals 5 and 7 are returned so that the proceed chain
	 * continues. Branches are picked by ordinal position, so they follow the declaration order of
	 * OrderVo.OrderAction, and reordering that enum changes which branch runs.
	 */
	private OrderVo.OrderAction routeOrderAction(OrderVo order)
	{
		OrderVo.OrderAction action = order.getAction();

		// cases are OrderAction ordinals
		switch (action.ordinal())
		{
			case 14:
			{
				StoreLessDto store = order.store;
				selectStoreAddress(store.id, store.name);
				break;
			}
			case 11:
				onTimeClicked();
				break;
			case 15:
				onAddressClicked();
				break;
			case 1:
				activityView.showStoreClosed(order.store);
				activityView.close();
				break;
			case 12:
				onTableClicked();
				break;
			case 13:
				onPartySizeClicked();
				break;
			case 16:
				onNoteClicked();
				break;
			case 9:
				onPaymentClicked();
				break;
			case 10:
				onVehicleClicked();
				break;
			case 6:
				onEditOrderClicked();
				break;
			case 18:
				activityView.showUnsupportedAction();
				break;
			case 5:
			case 7:
				return action;
			default:
				break;
		}
		return null;
	}

	/**
	 * Takes the first binding in the response as the instrument. A null response, result or list,
	 * or an empty list, yields null.
	 */
	private static PaymentInstrument extractPaymentInstrument(GetPaymentProcessorBindingsResponse response)
	{
		PaymentInstrument instrument = null;
		if (response != null && response.result != null && response.result.results != null && !response.result.results.isEmpty())
		{
			instrument = response.result.results.get(0).toPaymentInstrument();
		}
		return instrument;
	}

	/**
	 * Builds the model through the app component's factory and takes the profile's addresses. A
	 * null address list is replaced by an empty one, so later loops and appends have a list to
	 * work on.
	 */
	private OrderVo buildOrder(OrderDto dto, ProfileDto profile, StoreFullDto store, String sourceTag, ErrorCode errorType)
	{
		OrderVo order = Application.getAppComponent().orderVoFactory().createOrderVo(dto, profile, store, sourceTag, errorType);
		addresses = (List) profile.getAddresses();
		if (addresses == null)
		{
			addresses = new ArrayList<>();
		}
		return order;
	}

	private void showTakeoutTime(OrderDto orderDto, DialogInterface dialog)
	{
		activityView.showDateTimePicker(orderDto.deliveryTime, activityView.getString(R.string.takeout_time),
				false);
	}

	/**
	 * Wraps ensureOrderTypeValid in a Single so it can be chained after the store load.
	 */
	private Single loadServiceTypes(OrderDto orderDto, List<ServiceTypeDto> serviceTypes)
	{
		return Single.create(
				emitter -> ensureOrderTypeValid(orderDto, serviceTypes, (SingleSubscriber) emitter)
		);
	}

	/**
	 * The bindings request runs on the IO scheduler and its result is reduced to the first
	 * instrument. The result is delivered on the main thread, so the handlers may touch the view.
	 */
	private Single loadPaymentProcessorBindings(String storeId)
	{
		return Application.getAppComponent().bindingsApi().getBindingsRequest(storeId)
				.subscribeOn(Schedulers.io())
				.map(response -> extractPaymentInstrument(response))
				.observeOn(AndroidSchedulers.mainThread())
				;
	}

	/**
	 * A store id that is already known stays; only an empty or null one is replaced.
	 */
	private void setStoreIdIfEmpty(String newStoreId)
	{
		if (TextUtils.isEmpty(storeId))
		{
			storeId = newStoreId;
		}
	}

	/**
	 * Collects the payment types of the first service type whose order type equals the model's,
	 * each mapped to that order type. When the store has no such service type, or that service
	 * type lists no payment types, the map holds only UNKNOWN. Example: a DELIVERY order at a
	 * take-out-only store yields {UNKNOWN: DELIVERY}.
	 */
	private Map<OrderDto.PaymentType, OrderDto.OrderType> mapPaymentTypesToOrderTypes(StoreLessDto store, OrderVo order)
	{
		Map<OrderDto.PaymentType, OrderDto.OrderType> map = new HashMap<>();
		for (ServiceTypeDto service : store.serviceTypes)
		{
			if (service.orderType == order.orderType)
			{
				for (SupportedPaymentTypeDto spt : service.paymentTypes)
				{
					map.put(spt.paymentType, service.orderType);
				}
				break;
			}
		}
		if (map.isEmpty())
		{
			map.put(OrderDto.PaymentType.UNKNOWN, order.orderType);
		}

		return map;
	}

	/**
	 * The target id only decides the third argument, which is true when it is empty. The request
	 * itself uses the orderId and storeId fields, and setStoreIdIfEmpty has already filled
	 * storeId.
	 */
	private Single loadPaymentStatus(String targetStoreId)
	{
		var isTargetEmpty = TextUtils.isEmpty(targetStoreId);
		return orderRepository.loadOrderState(orderId, storeId, isTargetEmpty);
	}

	/**
	 * A returned order replaces orderId and also storeId when it carries one. A null result clears
	 * orderId, and handleOrderResult then has no order to refresh.
	 */
	private void updateOrderIds(OrderDto ord)
	{
		if (ord != null)
		{
			orderId = ord.orderId;
			var onlineStoreId = ord.getStoreId();
			if (onlineStoreId != null)
			{
				storeId = onlineStoreId;
			}
		}
		else
		{
			orderId = null;
		}
	}

	private void onRefreshDone(List invalidItems)
	{
		activityView.closeOrder();
	}

	private Single loadCustomerProfile()
	{
		return Application.getAppComponent().profileApi().getProfile().map(response -> extractProfile(response));
	}

	private void onSaveError(Throwable e)
	{
		activityView.closeOrder();
	}

	//если ордер загружен то достать из него сторку иначе взять с сервака
	private Single loadStoreOrDefault()
	{
		// Without a model the order is loaded by orderId and its store is used. With a model, its
		// store is returned at once and no request is made.
		if (order == null)
		{
			String id = orderId;
			return orderRepository.loadOrder(id).map(ord -> getStoreFromOrder(ord));
		}

		return Single.just(order.store);
	}

	/**
	 * Decides what follows a state refresh. With no store id the order is closed. With
	 * ensureOrderExists the login state is checked. With an order id the menu is refreshed and the
	 * order's items are checked. Otherwise the order is closed. The item check ends in closeOrder
	 * on both success and failure.
	 */
	private void handleOrderResult(boolean ensureOrderExists, OrderDto ord)
	{
		if (TextUtils.isEmpty(storeId))
		{
			activityView.closeOrder();
			return;
		}

		if (ensureOrderExists)
		{
			checkAuthorization();
		}
		else if (orderId != null)
		{
			subscribeStoreBindings(storeId, orderId)
					.subscribe(
							items -> onRefreshDone((List) items),
							throwable -> onSaveError((Throwable) throwable)
					);
		}
		else
		{
			activityView.closeOrder();
		}
	}

	/**
	 * Reports whether any service type with the given order type lists the payment type. Unlike
	 * mapPaymentTypesToOrderTypes, it looks at every matching service type, not just the first.
	 */
	private boolean hasPaymentTypeForOrderType(OrderDto.PaymentType paymentType, OrderDto.OrderType orderType, StoreFullDto store)
	{
		for (ServiceTypeDto service : store.serviceTypes)
		{
			if (service.orderType == orderType)
			{
				for (SupportedPaymentTypeDto spt : service.paymentTypes)
				{
					if (spt.paymentType == paymentType)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	private void onUpdateError(Throwable e)
	{
		activityView.closeOrder();
	}

	private static Single loadStoreById(String it)
	{
		return Application.getAppComponent().storeRepository()
				.loadStore(it);
	}

	/**
	 * Runs after onOrderTypeSelected has already stored the new type in the model, so the DELIVERY
	 * check sees the new type. A payment type the new order type does not offer is cleared. The
	 * dto then goes to the server through the binding lookup when MOBILE is offered, and directly
	 * otherwise. The model is redrawn before the request returns, and then it is updated from the
	 * dto.
	 */
	private void updateOrderType(OrderDto.OrderType orderType, StoreFullDto store)
	{
		if (order.orderType == OrderDto.OrderType.DELIVERY)
		{
			order.storeChanged = false;
		}

		if (!hasPaymentTypeForOrderType(order.paymentType, orderType, store))
		{
			order.paymentType = OrderDto.PaymentType.UNKNOWN;
			order.paymentInstrument = null;
		}

		OrderDto orderDto = new OrderDto(order);
		Map<OrderDto.PaymentType, OrderDto.OrderType> paymentTypes = mapPaymentTypesToOrderTypes(store, order);
		if (paymentTypes.containsKey(OrderDto.PaymentType.MOBILE))
		{
			processPaymentInstrument(orderDto, order.store.id, true, false);
		}
		else
		{
			updateOrderOnServer(orderDto);
		}

		normalizeDeliveryTime(order);
		order.errorType = null;
		activityView.showOrder(order);
		order.update(orderDto);
		//complete analytics funnel
		Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_ORDER_TYPE);
	}

	private void onPaymentError(Throwable e)
	{
		activityView.showLoadingError(e);
	}

	private void removePaymentInstrument(PaymentInstrument instrument, boolean isRefreshSelected, DialogInterface dialog)
	{
		deletePaymentInstrument(instrument, isRefreshSelected);
	}

	/**
	 * Only enabled service types count. A store without service types leaves no available order
	 * types.
	 */
	private void onStoreLoaded(StoreFullDto store)
	{
		List<ServiceTypeDto> serviceTypes = store.serviceTypes;
		availableOrderTypes = serviceTypes != null ? mapOrderTypes(serviceTypes) : Collections.emptyList();
	}

	private void onServiceTypesError(Throwable e)
	{
		// remark: just prevent any logic which relies on 'orderTypes'
		Log.e("ActivityPresenter", "Failed to fetch main store service types", e);
		availableOrderTypes = Collections.emptyList();
	}

	/**
	 * Applies a server order but keeps the locally chosen tip: the amount is the server amount
	 * plus tipsAmount, e.g. 100.00 + 10.00 = 110.00. The callback is optional; when given, it
	 * receives onFinished after the view is redrawn.
	 */
	private void onOrderSuccess(ActivityCallback callback, OrderDto orderDto)
	{
		//apply saved tip amount to show in summary
		order.update(orderDto);
		order.amount = orderDto.amount.add(order.tipsAmount);

		activityView.stopLoading();
		activityView.showOrder(order);
		if (callback != null)
		{
			callback.onFinished();
		}
	}

	/**
	 * Second stage of the item check: loads the store menu and hands the list to fetchOrderItems.
	 * A failed load reaches the emitter as an error.
	 */
	private static void fetchBindingsForStore(String storeId, String orderId, Emitter subscriber, Boolean isUnknownPayment)
	{
		Single single = MenuRepository.getInstance().loadMenuItems(storeId);
		Action1 action = list -> fetchOrderItems(orderId, subscriber, (List) list);
		Objects.requireNonNull(subscriber);
		single.subscribe(action, throwable -> subscriber.onError((Throwable) throwable));
	}

	private void onReturnError(ActivityCallback callback, Throwable e)
	{
		activityView.stopLoading();
		activityView.showError(e);
		if (callback != null)
		{
			callback.onFinished();
		}
	}

	private static List getFloorPlans(StoreFullDto responseStore)
	{
		return responseStore.floorPlans;
	}

	/**
	 * After the party-size update succeeds, the order is fetched again on the computation
	 * scheduler and applied on the main thread, through onOrderSuccess or onReturnError. Both of
	 * these finish the callback.
	 */
	private void onPayResponse(ActivityCallback callback, PosBaseResponse responseStatus)
	{
		Single single = orderRepository.refreshOrder(orderId);
		single.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(
				orderDto -> onOrderSuccess(callback, (OrderDto) orderDto),
				throwable -> onReturnError(callback, (Throwable) throwable)
		);
	}

	/**
	 * Runs the tapped row's action with the dialog, then dismisses the dialog only when the row is
	 * enabled or no list exists. A disabled address row therefore leaves the sheet open after its
	 * toast. item is an index into sheetItems, so the list must match the sheet on screen.
	 */
	private void onItemDialogClick(DialogInterface dialog, int item)
	{
		ActionSheetItem sheetItem = null;
		if (sheetItems != null)
		{
			sheetItem = sheetItems.get(item);
			Action1 action = sheetItem.getAction();
			if (action != null)
			{
				action.call(dialog);
			}
		}

		if (sheetItem == null || sheetItem.enabled)
		{
			dialog.dismiss();
		}
	}

	private void onSyncError(ActivityCallback callback, Throwable e)
	{
		activityView.stopLoading();
		activityView.showError(e);
		if (callback != null)
		{
			callback.onFinished();
		}
	}

	/**
	 * Removes the instrument's binding through the store's payment processor, passing the store id
	 * and the processor hash.
	 */
	private static Single loadStorePaymentInstrument(PaymentInstrument payment, StoreFullDto storeDto)
	{
		return storeDto.getPaymentProcessor()
				.removeBinding(payment, storeDto.id, storeDto.paymentProcessorHash);
	}

	/**
	 * After a binding is removed, the model drops its instrument, is redrawn and is pushed to the
	 * server. With refresh the cart is also reloaded. The payment methods screen then opens again.
	 */
	private void onPaymentSuccess(boolean refresh, PosBaseResponse response)
	{
		//the removed instrument is no longer selected for the order
		order.paymentInstrument = null;
		OrderDto orderDto = new OrderDto(order);
		activityView.showOrder(order);
		updateOrderOnServer(orderDto);
		if (refresh)
		{
			activityView.updateCart();
		}
		activityView.openPaymentMethods();
		activityView.stopLoading();
	}

	private static Boolean isStoreAvailable(OrderDto it)
	{
		return it.store.isAvailable();
	}

	private void onLoadError(Throwable e)
	{
		activityView.showError(e);
		activityView.stopLoading();
	}

	private Single reloadOrder(Boolean orderExists)
	{
		return orderRepository.loadOrder(orderId);
	}

	private void saveOrder(OrderDto order, StoreFullDto store)
	{
		activityView.openOrderEditor(order, store);
	}

	/**
	 * Works like buildNewOrder, except that the error type is passed to the factory and is
	 * assigned to the model again after the delivery time is normalised.
	 */
	private OrderVo createOrderWithError(OrderDto order, ErrorCode errorType, ProfileDto profile,
	                                              StoreFullDto store)
	{
		this.order = normalizeDeliveryTime(buildOrder(order, profile, store, sourceTag, errorType));
		this.order.errorType = errorType;
		storeId = this.order.store.id;
		orderId = this.order.orderId;
		return this.order;
	}

	/**
	 * Resume path of loadOrder: updates the existing model, resets the menu cache for its store,
	 * tracks the order and binds the model to the view, then returns it.
	 */
	private OrderVo onOrderLoaded(OrderDto order)
	{
		this.order.update(order);
		MenuRepository.getInstance().reset(this.order.store.id, null);
		Analytics.trackOrder(this.order);

		activityView.onOrderResumed();
		activityView.bindOrder(this.order);

		return this.order;
	}

	private ShortHistoryOrderVo handleShortOrderError(Throwable error)
	{
		handleError(error);
		return null;
	}

	/**
	 * Profile and store load in parallel through Single.zip, and a result is produced only when
	 * both loads succeed.
	 */
	private Single loadStoreOrderWithErrorType(ErrorCode errorType, OrderDto order)
	{
		return Single.zip(loadCustomerProfile(),
				Application.getAppComponent().storeRepository()
						.loadStore(order.getStoreId()),
				(profile, store) -> createOrderWithError(order, errorType, (ProfileDto) profile,
						store));
	}

	/**
	 * Success handler for updateOrderServer requests. A payment type that the returned order type
	 * does not offer is reset. tipsAmount is saved before order.update and restored after it, and
	 * the amount becomes server amount plus tip. If the store id differs from the one cached
	 * before the request (including when there was no cached order), storeId follows the response
	 * and ORDER_STORE_CHANGED_EVENT is posted with the new order and the old id.
	 */
	private void applyChangedOrder(String oldStoreId, OrderDto orderDto)
	{
		if (!hasPaymentTypeForOrderType(orderDto.paymentType, orderDto.orderType, orderDto.store))
		{
			orderDto.paymentType = OrderDto.PaymentType.UNKNOWN;
			orderDto.paymentInstrument = null;
		}

		order.paymentType = orderDto.paymentType;
		order.paymentInstrument = orderDto.paymentInstrument;

		activityView.showProgress(false);
		order.errorType = null;
		BigDecimal tipsAmount = order.tipsAmount;
		order.update(orderDto);
		order.tipsAmount = tipsAmount;
		order.amount = orderDto.amount.add(order.tipsAmount);

		activityView.showOrder(order);

		if (!order.store.id.equals(oldStoreId))
		{
			this.storeId = orderDto.store.id;

			EventBus.getInstance().post(EventBus.ORDER_STORE_CHANGED_EVENT, orderDto, oldStoreId);
		}
	}

	private static boolean isServiceTypeEnabled(ServiceTypeDto service)
	{
		return Boolean.TRUE.equals(service.isEnabled);
	}

	/**
	 * Error handler for updateOrderOnServer. The two checks are independent:
	 * ORDER_TYPE_NOT_SUPPORTED with several stores clears storeChanged and then still reaches the
	 * second check, where it ends as UNEXPECTED_ERROR. Only MIN_DELIVERY_AMOUNT and
	 * ADDRESS_NOT_IN_DELIVERY_ZONE keep the server's own error type.
	 */
	private void handleOrderError(Throwable e)
	{
		Logger.logError(e);
		activityView.showProgress(false);

		if (e instanceof PosErrorContainer)
		{
			PosErrorContainer err = (PosErrorContainer) e;

			if (err.hasErrorCode(ErrorCode.ORDER_TYPE_NOT_SUPPORTED) && Application.getAppComponent().tenantRepository().hasMultipleStores())
			{
				order.storeChanged = false;
				activityView.showOrder(order);
			}

			if (err.hasErrorCode(ErrorCode.MIN_DELIVERY_AMOUNT) || err.hasErrorCode(ErrorCode.ADDRESS_NOT_IN_DELIVERY_ZONE))
			{
				order.errorType = err.getError().getType();
				activityView.showOrder(order);
			}
			else
			{
				//unhandled / general error
				order.errorType = ErrorCode.UNEXPECTED_ERROR;
				activityView.showOrder(order);
			}
		}
		else
		{
			order.errorType = ErrorCode.UNEXPECTED_ERROR;
			activityView.showOrder(order);
		}
	}

	private static OrderDto.OrderType extractOrderType(ServiceTypeDto it)
	{
		return it.orderType;
	}

	/**
	 * Success side effect of updateOrderRx. Unlike applyChangedOrder, it neither keeps the tip nor
	 * compares stores.
	 */
	private void applyOrderDto(OrderDto orderDto)
	{
		order.paymentType = orderDto.paymentType;
		order.paymentInstrument = orderDto.paymentInstrument;

		activityView.showProgress(false);
		order.errorType = null;
		order.update(orderDto);

		activityView.showOrder(order);
	}

	private static Boolean isStoreAvailableForOrder(OrderDto order)
	{
		return order.store.isAvailable();
	}

	/**
	 * Error side effect of updateOrderRx. It maps errors like the second check of
	 * handleOrderError, without the multi-store case or logging.
	 */
	private void handlePayError(Throwable e)
	{
		activityView.showProgress(false);
		if (e instanceof PosErrorContainer)
		{
			PosErrorContainer err = (PosErrorContainer) e;
			if (err.hasErrorCode(ErrorCode.MIN_DELIVERY_AMOUNT) || err.hasErrorCode(ErrorCode.ADDRESS_NOT_IN_DELIVERY_ZONE))
			{
				order.errorType = err.getError().getType();
				activityView.showOrder(order);
			}
			else
			{
				order.errorType = ErrorCode.UNEXPECTED_ERROR;
				activityView.showOrder(order);
			}
		}
		else
		{
			order.errorType = ErrorCode.UNEXPECTED_ERROR;
			activityView.showOrder(order);
		}
	}

	/**
	 * When the store is available the order is refreshed from the server; otherwise it comes from
	 * the repository's loadOrder.
	 */
	private Single loadOrderForDelivery(Boolean orderExists)
	{
		if (orderExists)
		{
			return orderRepository.refreshOrder(orderId);
		}
		return orderRepository.loadOrder(orderId);
	}

	/**
	 * A found binding becomes the MOBILE instrument, and no binding means UNKNOWN. refresh pushes
	 * the dto through updateOrderOnServer. openConnectedCards copies the result into the model and
	 * redraws.
	 */
	private void applyPaymentInstrument(OrderDto dto, boolean refresh, boolean openConnectedCards, PaymentInstrument instrument)
	{
		dto.paymentInstrument = instrument != null ? instrument : null;
		dto.paymentType = instrument != null ? OrderDto.PaymentType.MOBILE : OrderDto.PaymentType.UNKNOWN;

		if (refresh)
		{
			updateOrderOnServer(dto);
		}

		// Only the view model takes the dto's payment type here. The dto goes to the server only
		// when refresh is set.
		if (openConnectedCards)
		{
			order.paymentType = dto.paymentType;
			order.paymentInstrument = instrument;
			activityView.showOrder(order);
		}
	}

	/**
	 * Sets order, storeId and orderId from the built model, after a past delivery time has been
	 * normalised. loadFullOrder reaches it through loadOrderWithStore.
	 */
	private OrderVo buildNewOrder(OrderDto orderDto, ProfileDto profile, StoreFullDto store)
	{
		order = buildOrder(orderDto, profile, store, sourceTag, null);
		order = normalizeDeliveryTime(order);
		storeId = order.store.id;
		orderId = order.orderId;
		return order;
	}

	/**
	 * A failed binding lookup clears the payment on the dto only. The model is left as it was, and
	 * the dto goes to the server only with refresh.
	 */
	private void resetPaymentOnError(OrderDto dto, boolean refresh, Throwable it)
	{
		dto.paymentType = OrderDto.PaymentType.UNKNOWN;
		dto.paymentInstrument = null;

		if (refresh)
		{
			updateOrderOnServer(dto);
		}
	}

	private Single loadOrderWithStore(OrderDto order)
	{
		return Single.zip(loadCustomerProfile(),
				Application.getAppComponent().storeRepository()
						.loadStore(order.getStoreId()),
				(profile, store) -> buildNewOrder(order, (ProfileDto) profile,
						store));
	}

	/**
	 * Emits the ids that findInvalidItems reports for the menu list and then completes, so the
	 * Observable yields exactly one value.
	 */
	private static void fetchOrderItems(String orderId, Emitter subscriber, List response)
	{
		subscriber.onNext(Application.getAppComponent().orderRepository().findInvalidItems(response, orderId));
		subscriber.onCompleted();
	}

	private List filterPaymentsForStore(StoreFullDto response, List cards)
	{
		return filterPaymentInstruments(response, cards);
	}

	/**
	 * Loads the saved cards through the store's payment processor and merges them into the store's
	 * payment list with filterPaymentInstruments.
	 */
	private Single loadStorePaymentInstruments(StoreFullDto store)
	{
		return store.getPaymentProcessor().loadCards(store)
				.map(cards -> filterPaymentsForStore(store, (List) cards));
	}

	/**
	 * First stage of the item check: refreshes the menu on the computation scheduler, then
	 * continues on the main thread with fetchBindingsForStore. Failures go to the emitter.
	 */
	private static void fetchInstrumentBindings(String storeId, String orderId, Emitter subscriber)
	{
		Single single = MenuRepository.getInstance().refreshMenu(storeId)
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread());
		Action1 action = it -> fetchBindingsForStore(storeId, orderId, subscriber, (Boolean) it);
		Objects.requireNonNull(subscriber);
		single.subscribe(action, throwable -> subscriber.onError((Throwable) throwable));
	}

	/**
	 * An empty id list passes the model on. Any id fails the chain with OrderItemsInvalidException
	 * carrying the list, and handleUpdateError answers that by deleting the invalid items and
	 * closing.
	 */
	private static Single validateOrderItemsList(OrderVo order, List rejectedItems)
	{
		List<String> invalidItems = Application.getAppComponent().orderRepository().findInvalidItems(rejectedItems, order.orderId);
		if (invalidItems.isEmpty())
		{
			return Single.just(order);
		}
		else
		{
			return Single.error(new OrderItemsInvalidException(invalidItems));
		}
	}

	/**
	 * Runs after an address change is confirmed. A payment type the returned order type does not
	 * offer is cleared on the model. When MOBILE is offered, the first binding is applied to the
	 * model only (refresh false), so no second server update follows.
	 */
	private void updateMobilePayment(OrderDto dto)
	{
		if (!hasPaymentTypeForOrderType(dto.paymentType, dto.orderType, dto.store))
		{
			order.paymentType = OrderDto.PaymentType.UNKNOWN;
			order.paymentInstrument = null;
		}

		boolean isMobileAvailable = mapPaymentTypesToOrderTypes(dto.store, order).containsKey(OrderDto.PaymentType.MOBILE);
		if (isMobileAvailable)
		{
			processPaymentInstrument(dto, dto.store.id, false, true);
			activityView.showOrder(order);
		}
	}

	private void onAddressUpdateError(Throwable e)
	{
		activityView.showOrder(order);
	}

	private Single loadServiceTypesForStore(OrderDto orderDto, StoreFullDto storeDto)
	{
		return loadServiceTypes(orderDto, storeDto.serviceTypes);
	}

	private static boolean matchesOrderTypeService(OrderDto.OrderType orderType, ServiceTypeDto it)
	{
		return it.orderType == orderType;
	}

	/**
	 * Loads the full tenant with true, whatever value arrives from the tracked chain.
	 */
	private static Single loadPaymentProcessorsEnabled(Object it)
	{
		return Application.getAppComponent().tenantRepository().loadTenant(true);
	}

	private static void applyOrderType(OrderDto dto, ServiceTypeDto serviceType)
	{
		dto.orderType = serviceType.orderType;
	}

	@Override
	public void clearOrder()
	{
		orderRepository.clearOrder(orderId);
	}

	@Override
	public void onCancelClicked()
	{
		activityView.close();
	}

	/**
	 * Changed only locally: saved in the repository and applied to the model, with no server
	 * request.
	 */
	@Override
	public void onPartySizeSelected(Integer numberOfPeople)
	{
		order.partySize = numberOfPeople;

		OrderDto dto = new OrderDto(order);

		orderRepository.saveLocally(dto);
		applyOrderUpdate(dto);
		activityView.showOrder(order);
	}

	/**
	 * A non-empty item id edits that item's note in the cached order and saves it locally; an
	 * unknown item id only logs. An empty id edits the order note instead. Neither path calls the
	 * server.
	 */
	@Override
	public void onNotesEditionDone(String txt, String orderItemId)
	{
		if (!TextUtils.isEmpty(orderItemId))
		{
			Logger.info(TAG, "onNotesEditionDone: for item");
			OrderDto orderDto = orderRepository.getCachedOrder(orderId, false);

			OrderItem item = orderDto.findItem(orderItemId);
			if (item == null)
			{
				Logger.warn(TAG, String.format("can't update note: order item with id %s not found", orderItemId));
				return;
			}

			item.note = txt;
			orderRepository.saveLocally(orderDto);

			activityView.updateCart();
		}
		else
		{
			Logger.info(TAG, "onNotesEditionDone: for order");
			order.note = txt;

			OrderDto orderDto = new OrderDto(order);
			orderRepository.saveLocally(orderDto);
			applyOrderUpdate(orderDto);
			activityView.showOrder(order);
		}
	}

	@Override
	public void onInstructionsClicked()
	{
		if (order == null)
		{
			return;
		}

		pendingCallback = null;

		if (order.hasInstructions())
		{
			activityView.showInstructions(order.getInstructions(), true);
		}
		else
		{
			activityView.showInstructionInput();
		}
	}

	@Override
	public void onHistoryOrderClicked(HistoryOrderVo order)
	{
	}

	@Override
	public void onViewReady()
	{
	}

	/**
	 * The new type and the cleared address are written to the model before the store loads, so
	 * updateOrderType sees them. A failed store load shows a loading error.
	 */
	@Override
	public void onOrderTypeSelected(OrderDto.OrderType orderType)
	{
		// order type has been changed -> clear the address
		if (!order.orderType.equals(orderType))
		{
			order.deliveryAddress = null;
		}

		order.orderType = orderType;
		loadStoreOrDefault()
				.subscribe(
						store -> updateOrderType(orderType, (StoreFullDto) store),
						throwable -> onPaymentError((Throwable) throwable)
				);

	}

	@Override
	public boolean isLegalAgreementMode()
	{
		return legalAgreementMode;
	}

	@Override
	public void onItemsChanged()
	{
		activityView.updateCart();
	}

	@Override
	public void handleError(Throwable e)
	{
		if (e instanceof PosErrorContainer)
		{
			PosErrorContainer err = (PosErrorContainer) e;
			if (err.hasErrorCode(ErrorCode.CONTACT_NOT_VERIFIED))
			{
				activityView.showContactVerification();
				return;
			}
			else if (err.hasErrorCode(ErrorCode.STORE_CLOSED))
			{
				activityView.showStoreClosed(order != null ? order.store : null);
				activityView.close();
				return;
			}
		}

		activityView.close();
		activityView.showError(e);
	}

	/**
	 * Rebuilds the cart item from the modifiers JSON and keeps the note of the item it replaces. A
	 * quantity of 0 becomes 1. A weightable item's base price is priceWithPromo × weight, e.g.
	 * 10.00 × 0.5 = 5.00, and its total adds the modifiers price, 5.00 + 1.50 = 6.50. A null base
	 * price gives a total of zero. Weightable items also get a space and the weight text appended
	 * to their name.
	 */
	@Override
	public void onMenuItemEdited(MenuItemVo item, BigDecimal weight, ItemData modifiersAndAmount,
	              String itemWeightFormat, String orderItemId)
	{
		OrderDto order = Application.getAppComponent()
				.orderRepository()
				.getCachedOrder(orderId, false);

		OrderItem oldItem = null;
		if (order != null)
		{
			oldItem = order.findItem(orderItemId);
		}

		OrderItem newItem = JsonUtils.getGson()
				.fromJson(modifiersAndAmount.modifiersJson, OrderItem.class);

		newItem.orderItemId = orderItemId;
		newItem.menuItemId = item.menuItemId;
		newItem.note = oldItem != null ? oldItem.note : null;
		newItem.quantity = item.quantity == 0 ? 1 : item.quantity;

		BigDecimal total = item.weightable
				? item.priceWithPromo.multiply(weight) : item.priceWithPromo;

		newItem.localBasePrice = total;
		newItem.localTotalPrice = total != null
				? total.add(modifiersAndAmount.modifiersPrice)
				: BigDecimal.ZERO;
		newItem.isModifiersAvailable = !item.hasNoModifiers();

		newItem.totalPrice = newItem.localTotalPrice;

		newItem.name = item.name;

		if (item.weightable)
		{
			newItem.weight = weight;
			newItem.name += ' ' + itemWeightFormat;
		}

		// An empty description keeps whatever description the JSON supplied.
		if(!TextUtils.isEmpty(modifiersAndAmount.description))
		{
			newItem.description = modifiersAndAmount.description;
		}
		newItem.image = item.image;
		Application.getAppComponent()
				.orderRepository()
				.saveOrderItem(newItem, orderId);

		activityView.updateCart();
	}

	@Override
	public void setLegalAgreementChecked(boolean isChecked)
	{
		Logger.log("set legalAgreementIsChecked " + isChecked);
		order.legalAgreementIsChecked = isChecked;
		activityView.showOrder(order);
	}

	@Override
	public void onDeliveryTimeSelected(Date dateTime)
	{
		order.deliveryTime = dateTime;
		OrderDto orderDto = new OrderDto(order);
		updateOrderOnServer(orderDto);
		activityView.showOrder(order);
	}

	/**
	 * Uses the same first-match rule as mapPaymentTypesToOrderTypes, but returns a list with no
	 * UNKNOWN fallback. An order type the store does not serve yields an empty list, and
	 * filterPaymentInstruments then offers nothing.
	 */
	public List<OrderDto.PaymentType> listOrderPaymentTypes(StoreFullDto store)
	{
		List<OrderDto.PaymentType> orderPaymentTypes = new ArrayList<>();
		for (var orderType : store.serviceTypes)
		{
			if (orderType.orderType == order.orderType)
			{
				for (var paymentTypes : orderType.paymentTypes)
				{
					orderPaymentTypes.add(paymentTypes.paymentType);
				}
				break;
			}
		}
		return orderPaymentTypes;
	}

	@Override
	public void onVehicleClicked()
	{
		activityView.selectVehicle();
	}

	/**
	 * Only instruments with a processor other than DISABLED_PROCESSOR and with an alias can be
	 * removed; a long press on any other instrument does nothing.
	 */
	@Override
	public void onPaymentInstrumentLongClicked(final PaymentInstrument instrument, boolean shouldRefresh)
	{
		if (instrument.processorType == PaymentProcessorType.DISABLED_PROCESSOR || instrument.alias == null)
		{
			return;
		}

		List<DialogItem> options = new ArrayList<>();

		options.add(new DialogItem(
				activityView.getString(R.string.remove_card),
				dialog -> removePaymentInstrument(instrument, shouldRefresh, (DialogInterface) dialog)
		));

		activityView.showDialogItems(options);
	}

	/**
	 * manual is passed to onPaymentSuccess as its refresh flag, which decides whether the cart is
	 * reloaded.
	 */
	@Override
	public void deletePaymentInstrument(PaymentInstrument payment, boolean manual)
	{
		// removes the binding of the payment instrument in the current store
		loadStoreOrDefault()
				.flatMap(
						store -> loadStorePaymentInstrument(payment, (StoreFullDto) store)
				)
				.subscribe(
						responseStatus -> onPaymentSuccess(manual, (PosBaseResponse) responseStatus),
						throwable -> onLoadError((Throwable) throwable)
				);

	}

	@Override
	public void setView(OrderView view)
	{
		this.view = view;
	}

	@Override
	public void onPaymentClicked()
	{
		Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_PAYMENT_INFO);
		activityView.openPaymentMethods();
	}

	@Override
	public void loadMainStoreServiceTypes()
	{
		// Main store id, then that store, loaded on the IO scheduler with the result delivered on
		// the main thread, because onStoreLoaded writes presenter state.
		Application.getAppComponent().tenantRepository()
				.loadMainStoreId()
				.flatMap(id -> loadStoreById(id))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						it -> onStoreLoaded((StoreFullDto) it),
						throwable -> onServiceTypesError((Throwable) throwable)
				);

	}

	@Override
	public Boolean isMobilePaymentDisabled()
	{
		return order.store.getPaymentProcessor().settings.mobilePaymentDisabled;
	}

	@Override
	public void onTableClicked()
	{
		sheetItems = new ArrayList();

		// The table picker opens only when the model allows table selection. It starts from the
		// current table id (null when none) and the model's floor plan.
		if (order.isTableSelectable())
		{
			Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_TABLE);
			activityView.selectTable(order.table != null ? order.table.tableId : null, order.getFloorPlanId());
		}
	}

	public void notifyViewUpdated()
	{
		OrderView vw = view;
		if (vw != null)
		{
			vw.onOrderChanged();
		}
	}

	/**
	 * Unlike onPartySizeSelected, this goes to the server. A given callback gets onStarted first,
	 * and onFinished from whichever handler ends the chain.
	 */
	@Override
	public void updatePartySize(Integer value, ActivityCallback callback)
	{
		if (callback != null)
		{
			callback.onStarted();
		}

		orderRepository.updatePartySize(orderId, value)
				.subscribe(
						responseStatus -> onPayResponse(callback, responseStatus),
						throwable -> onSyncError(callback, throwable)
				);
	}

	/**
	 * Like loadFullOrder, but the second load is always loadOrder, and the built model carries
	 * errorType.
	 */
	@Override
	public Single loadFullOrderWithError(ErrorCode errorType)
	{
		return orderRepository.loadOrder(orderId)
				.map(ord -> isStoreAvailable(ord))
				.flatMap(exists -> reloadOrder(exists))
				.flatMap(orderDto -> loadStoreOrderWithErrorType(errorType, (OrderDto) orderDto));
	}

	/**
	 * remainingAmount first strips the old tip, e.g. an amount of 110.00 with a 10.00 tip leaves
	 * 100.00. A positive fixed amount takes precedence over a percentage and is rounded up to
	 * cents (12.341 becomes 12.35). Otherwise a positive percentage is taken of the remaining
	 * amount through DateFormatter.percentOf and rounded up the same way. In any other case the
	 * tip is zero. The tip is saved per order before the total is rebuilt.
	 */
	@Override
	public void onTipSelected(TipAmount newTipAmount)
	{
		BigDecimal tipsAmount = BigDecimal.ZERO;

		remainingAmount = order.amount.subtract(order.tipsAmount);

		if (newTipAmount != null && newTipAmount.amount != null && newTipAmount.amount.compareTo(BigDecimal.ZERO) > 0)
		{
			tipsAmount = newTipAmount.amount.setScale(2, RoundingMode.CEILING);
		}
		else if (newTipAmount != null && newTipAmount.percent != null && newTipAmount.percent > 0)
		{
			tipsAmount = DateFormatter.percentOf(remainingAmount, BigDecimal.valueOf(newTipAmount.percent))
					.setScale(2, RoundingMode.CEILING);
		}

		order.tipOption = newTipAmount;
		order.tipsAmount = tipsAmount;
		saveTipsAmount(orderId, tipsAmount);

		setTipAmount(tipsAmount);

	}

	/**
	 * The change-from amount is sent to the server and is also applied to the model at once,
	 * without waiting for the response.
	 */
	@Override
	public void onChangeFromEntered(BigDecimal cashAmount)
	{
		order.changeFrom = cashAmount;

		OrderDto orderDto = new OrderDto(order);
		updateOrderOnServer(orderDto);
		applyOrderUpdate(orderDto);
		activityView.showOrder(order);
	}

	/**
	 * Enabled means isEnabled is exactly TRUE, so null counts as disabled. Null or empty input
	 * returns an immutable empty list.
	 */
	public List<OrderDto.OrderType> mapOrderTypes(List<ServiceTypeDto> serviceTypes)
	{
		if (serviceTypes == null || serviceTypes.isEmpty())
		{
			return Collections.emptyList();
		}

		return serviceTypes.stream()
				.filter(it -> isServiceTypeEnabled(it))
				.map(it -> extractOrderType(it))
				.collect(Collectors.toList());
	}

	@Override
	public void onDismissClicked()
	{
		activityView.close();
	}

	@Override
	public void onOrderItemClicked(OrderItem item, TenantFullDto selectedTenant)
	{
		// Only editable items open the item editor. A failed load of the store or of the menu item
		// is shown as an error.
		if (item.isEditable())
		{
			loadStoreOrDefault()
					.flatMap(storeDto -> loadMenuItemForOrder(selectedTenant, item, (StoreFullDto) storeDto))
					.subscribe(
							result -> addItemToOrder(item, (Pair) result),
							error -> onError((Throwable) error)
					);
		}
	}

	@Override
	public void onNoteClicked()
	{
		activityView.editNote(order.note);
	}

	@Override
	public void onStoreClicked(StoreLessDto store)
	{
		activityView.selectStore(store.id, store.name);
	}

	@Override
	public void onAddressClicked()
	{
		// sheetItems is reset first because showAddressList appends to it. For multi-store or
		// aggregator tenants, the zones come from a tenant-wide request built after the full
		// tenant is loaded. Otherwise the current store's own zones are used directly.
		sheetItems = new ArrayList<>();

		// get the tenant data, then get delivery zones
		var lessTenant = order.store.tenant;

		if (lessTenant.isMultiStore() || lessTenant.isAggregator())
		{
			String TAG = "onAddressClicked";
			// This local TAG hides the class constant. The same name goes to track and, when the
			// subscription ends, to reportError.
			Single observer = errorReporter
					.track(TAG)
					.flatMap(OrderActivityPresenter::loadPaymentProcessorsEnabled)
					.flatMap(tenant -> createTenantDeliveryZonesRequest(lessTenant, (TenantFullDto) tenant))
					.doOnUnsubscribe(() -> reportError(TAG));

			activityView.addSubscription(observer
					.subscribe(
							deliveryZoneResponse -> onDeliveryZonesLoaded((PosBaseResponse) deliveryZoneResponse),
							throwable -> handleFatalError((Throwable) throwable)
					));
		}
		else
		{
			showAddressList(order.store.getDeliveryZones());
		}
	}

	@Override
	public void onAddressEditClicked(Address address)
	{
		activityView.openAddressEditor(address);
	}

	@Override
	public void checkAuthorization()
	{
		// A logged-in user leaves the screen through finishProgress; otherwise the login screen
		// opens.
		if (AppAccount.isLoggedIn())
		{
			finishProgress();
		}
		else
		{
			activityView.openLogin();
		}
	}

	@Override
	public void onMenuClicked()
	{
		activityView.openMenu();
	}

	@Override
	public Single getCurrentLocationAddress()
	{
		final PosLocation posLocation = Application.getAppComponent()
				.locationProvider()
				.getLastLocation();
		// With no last known location the Single emits null instead of failing.
		if (posLocation == null)
		{
			return Single.just(null);
		}
		return Single.just(new Address(posLocation));
	}

	@Override
	public void onCartClicked(boolean animated)
	{
		activityView.openCart(orderId, animated);
	}

	@Override
	public DialogInterface.OnClickListener getActionSheetListener()
	{
		return (dialog, which) -> onItemDialogClick(dialog, which);
	}

	/**
	 * The slot window ends one reservation duration after the chosen time; for example, 18:00 plus
	 * a 7200000 ms duration gives 20:00. With no chosen time the end is null too. With no model
	 * the Single emits null.
	 */
	@Override
	public Single loadTimeSlots()
	{
		if (order == null)
		{
			return Single.just(null);
		}

		Date finishDate = null;
		if (order.deliveryTime != null)
		{
			finishDate = new Date(order.deliveryTime.getTime() + order.store.getReservationDuration());
		}

		return orderRepository.loadTimeSlots(order.store.id, null, order.deliveryTime, finishDate);
	}

	@Override
	public void onEditOrderClicked()
	{
		// The dto is taken before the store loads, so model changes made while the load runs are
		// not in it.
		final OrderDto dto = new OrderDto(order);
		loadStoreOrDefault()
				.subscribe(store -> saveOrder(dto, (StoreFullDto) store));
	}

	@Override
	public Single loadOrderItems(String quantityTypeKey)
	{
		return orderRepository.loadOrderItems(orderId, quantityTypeKey);
	}

	@Override
	public Single loadPaymentInstruments()
	{
		return loadStoreOrDefault()
				.flatMap(storeDto -> loadStorePaymentInstruments((StoreFullDto) storeDto));
	}

	/**
	 * Any failure in the chain closes the order through onUpdateError.
	 */
	@Override
	public void refreshOrderState(boolean ensureOrderExists)
	{
		//load current payment state from server
		Application.getAppComponent().tenantRepository().loadMainStoreId()
				.doOnSuccess(store -> setStoreIdIfEmpty(store))
				.flatMap(newStoreId -> loadPaymentStatus(newStoreId))
				.doOnSuccess(order -> updateOrderIds((OrderDto) order))
				.subscribe(
						order -> handleOrderResult(ensureOrderExists, (OrderDto) order),
						throwable -> onUpdateError((Throwable) throwable)
				);
	}

	@Override
	public void onStoreSelected(StoreLessDto store)
	{
		// Choosing the current store only resets the store-change flag and saves the order
		// locally. A different store keeps the payment only if its service type for the current
		// order type offers it. newStoreId carries the new store to the server, and when MOBILE is
		// offered the new store's first binding is looked up before the update. The view redraws
		// at once, before any response.
		boolean storeChanged = !store.id.equals(order.store.id);
		OrderDto orderDto = new OrderDto(order);
		orderDto.resetStoreChange();
		if (storeChanged)
		{
			Logger.debug(TAG, "Updating store ID from " + order.store.id + " to " + store.id);
			Map<OrderDto.PaymentType, OrderDto.OrderType> paymentTypes = mapPaymentTypesToOrderTypes(store, order);

			// When the new store lacks the order type, the map holds only UNKNOWN, so an UNKNOWN
			// payment type is kept as it is.
			if (!paymentTypes.containsKey(orderDto.paymentType))
			{
				//switch to pay at store
				orderDto.paymentInstrument = null;
				orderDto.paymentType = OrderDto.PaymentType.UNKNOWN;
			}
			else
			{
				orderDto.paymentInstrument = order.paymentInstrument;
			}
			orderDto.newStoreId = store.id;

			if (paymentTypes.containsKey(OrderDto.PaymentType.MOBILE))
			{
				processPaymentInstrument(orderDto, orderDto.newStoreId, true, false);
			}
			else
			{
				updateOrderOnServer(orderDto);
			}
		}
		else
		{
			//keep the same store => do not sync via net api, only persist the change locally
			Logger.debug(TAG, "Selected old store, skipping sync. Persisting locally: " + store.id);
			orderRepository.saveLocally(orderDto);
			order.update(orderDto);
		}

		activityView.showOrder(order);
		activityView.updateCart();
	}

	@Override
	public void onProceedClicked()
	{
		// Progress is shown before the checks and hidden again on each early exit. The chain then
		// validates items against the menu, requires a verified contact and device, and for PAY
		// pushes the order before navigating.
		activityView.showProgress(true);

		if (order == null || order.orderId == null)
		{
			activityView.showProgress(false);
			return;
		}

		OrderVo.OrderAction action = routeOrderAction(order);
		if (action == null)
		{
			activityView.showProgress(false);
			return;
		}

		//order navigation
		validateOrderItems(order)
				.flatMap(ord -> loadProfileAndOrder((OrderVo) ord))
				.flatMap(ord -> prepareOrderForAction(action, (OrderVo) ord))
				.subscribe(
						orderDto -> onOrderUpdated(action, (OrderDto) orderDto),
						error -> handleUpdateError((Throwable) error)
				);
	}

	@Override
	public Single loadFloorPlans()
	{
		return loadStoreOrDefault()
				.map(storeDto -> getFloorPlans((StoreFullDto) storeDto));
	}

	@Override
	public void onInstructionEntered(String instruction)
	{
		// A waiting fragment callback takes the text and the instructions are shown again. Without
		// a callback, the instruction is added to the model and the order is sent.
		if (pendingCallback != null)
		{
			//delegate to a callback fragment
			pendingCallback.onInstructionEntered(instruction);
			//reset
			pendingCallback = null;
			activityView.showInstructions(order.getInstructions(), true);
		}
		else
		{
			order.addInstruction(instruction);
			updateOrderOnServer(new OrderDto(order));
		}
	}

	@Override
	public void onGiftsSelected(List<GiftItemResponseDto> giftItems)
	{
		order.setGifts(giftItems);
		updateOrderOnServer(new OrderDto(order));
		activityView.updateCart();
		activityView.showOrder(order);
	}

	/**
	 * The history branch turns any failure into a handleError call and a null item, so subscribers
	 * receive null instead of an error.
	 */
	@Override
	public Single loadOrder()
	{
		//load current order
		if (order != null)
		{
			//resume order flow (we have the state)
			return orderRepository.resumeOrder(orderId)
					.map(orderDto -> onOrderLoaded(orderDto));
		}
		else
		{
			//open history order: only the short data is loaded
			return orderRepository.loadHistoryOrder(orderId)
					.map(orderDto -> new ShortHistoryOrderVo(orderDto))
					.onErrorReturn(throwable -> handleShortOrderError(throwable));
		}
	}

	@Override
	public void onPaymentInstrumentSelected(PaymentInstrument payment, boolean refresh)
	{
		// reset tip
		TipAmount tempTipZero = new TipAmount(BigDecimal.ZERO);
		if (order != null) onTipSelected(tempTipZero);

		notifyViewUpdated();

		final OrderDto orderDto;
		if (order != null)
		{
			order.paymentInstrument = payment;
			orderDto = new OrderDto(order);
			activityView.showOrder(order);
		}
		else
		{
			orderDto = orderRepository.getCachedOrder(orderId, false);
			orderDto.paymentInstrument = payment;
		}

		updateOrderOnServer(orderDto);

		if (refresh)
		{
			activityView.updateCart();
		}
	}

	@Override
	public void onTagsSelected(List<String> tags)
	{
		order.setTags(tags);
		OrderDto orderDto = new OrderDto(order);

		activityView.showOrder(order);
		updateOrderOnServer(orderDto);
		activityView.updateCart();
	}

	@Override
	public void onItemNoteClicked(OrderItem orderItem)
	{
		if (orderItem == null)
		{
			return;
		}

		activityView.editItemNote(orderItem.orderItemId, orderItem.note, true);
	}

	@Override
	public void onAddItemsClicked()
	{
		activityView.openMenu();
	}

	@Override
	public void onTableSelected(FloorPlanView floorPlan, TableDto table)
	{
		//save the table
		order.table = table;
		OrderDto orderDto = new OrderDto(order);

		activityView.showOrder(order);
		updateOrderOnServer(orderDto);
		activityView.updateCart();
	}

	@Override
	public void onTimeClicked()
	{
		// Reads the order type from the cached dto, not from the model. Take-out shows a sheet
		// with "as soon as possible", each DelayOption whose getMode() is 1 labelled in minutes
		// (900000 ms shows as 15), and another date. Dine-in and delivery open the picker at the
		// current time. Other types do nothing.
		if (!order.isTimeEditable())
		{
			return;
		}
		OrderDto dto = orderRepository.getCachedOrder(orderId, false);

		Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_DATE);

		if (dto.orderType == OrderDto.OrderType.TAKE_OUT)
		{
			//takeout allows to select takeout time
			sheetItems = new ArrayList<>();
			sheetItems.add(new ActionSheetItem(Application.getContext().getString(R.string.as_soon_as_possible),
					dlg -> clearDeliveryTime((DialogInterface) dlg)));

			DelayOption[] delayOptions = DelayOption.values();
			for (DelayOption delayOption : delayOptions)
			{
				if (delayOption.getMode() == 1)
				{
					int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(delayOption.getDelayAmountMs());
					sheetItems.add(new ActionSheetItem(
							Application.getContext().getResources()
									.getQuantityString(R.plurals.in_minutes, minutes, minutes),
							dlg -> setDelayedTime(delayOption, (DialogInterface) dlg)));
				}
			}

			sheetItems.add(new ActionSheetItem(Application.getContext().getString(R.string.other_date),
					dlg -> showTakeoutTime(dto, (DialogInterface) dlg)));

			activityView.showActionSheet(sheetItems);
		}
		else if (dto.orderType == OrderDto.OrderType.DINE_IN)
		{
			//reservations have set date
			Date deliveryTime = dto.deliveryTime;
			activityView.showDateTimePicker(deliveryTime, activityView.getString(R.string.reservation_time), false);
		}
		else if (dto.orderType == OrderDto.OrderType.DELIVERY)
		{
			//delivery has set date
			Date deliveryTime = dto.deliveryTime;
			activityView.showDateTimePicker(deliveryTime, activityView.getString(R.string.delivery_time), false);
		}
	}

	@Override
	public void onEvent(int eventType, Object... args)
	{
		// Only updates for the current order id are applied, and only once a model exists. They
		// reuse onOrderSuccess with no callback, so the local tip is kept.
		if (eventType == EventBus.ORDER_UPDATED_EVENT)
		{
			OrderDto orderDto = (OrderDto) args[0];
			if (order != null && orderDto.orderId.equals(orderId)) onOrderSuccess(null, orderDto);
		}
	}

	@Override
	public Single loadFullOrder()
	{
		// Loads the order, checks whether its store is available, reloads or refreshes
		// accordingly, then zips profile and store into a new model.
		return orderRepository.loadOrder(orderId)
				.map(ord -> isStoreAvailableForOrder(ord))
				.flatMap(exists -> loadOrderForDelivery(exists))
				.flatMap(orderDto -> loadOrderWithStore((OrderDto) orderDto));
	}

	@Override
	public void requestInstruction(OrderFragment.Callback callback)
	{
		//will be used to handle result
		pendingCallback = callback;
		activityView.showInstructionInput();
	}

	@Override
	public void onExpand(boolean animated)
	{
		activityView.expand(animated);
	}

	@Override
	public List<OrderDto.OrderType> getAvailableOrderTypes()
	{
		return availableOrderTypes;
	}

	@Override
	public void onCollapse(boolean animated)
	{
		activityView.collapse(animated);
	}

	@Override
	public String getStoreId()
	{
		return storeId;
	}

	@Override
	public void onConsentUpdated(LegalDocument updatedConsent)
	{
		activityView.showFragment(LegalFragment.Companion.newInstance(updatedConsent));
	}

	@Override
	public Date getDeliveryTime()
	{
		return order != null ? order.deliveryTime : null;
	}

	@Override
	public void release()
	{
		activityView.getEventBus().unregister(this);
	}

	@Override
	public void onCloseClicked()
	{
		activityView.closeOrder();
	}

	/**
	 * The model is updated and redrawn, and loading is stopped, before the server request is sent.
	 */
	@Override
	public void onVehicleSelected(boolean isVehicleSelected, String vehicleId, String slotCode)
	{
		//use almost the same logic as for table occupying
		order.setParkingSlot(slotCode);
		order.customerVehicleId = vehicleId;
		OrderDto orderDto = new OrderDto(order);

		activityView.showOrder(order);
		activityView.stopLoading();
		updateOrderOnServer(orderDto);
	}

	/**
	 * Loads the order's store and normalises the dto's order type and payment type against that
	 * store's service types.
	 */
	@Override
	public Single validateServiceTypes(OrderDto orderDto)
	{
		Application.getAppComponent().tenantRepository().getMainStoreId();
		return Application.getAppComponent().storeRepository()
				.loadStore(orderDto.getStoreId())
				.flatMap(storeDto -> loadServiceTypesForStore(orderDto, storeDto));
	}

	@Override
	public boolean canProceed()
	{
		// Only delivery orders need an address before proceeding.
		return order.hasAddress() || order.orderType != OrderDto.OrderType.DELIVERY;
	}

	@Override
	public void onPartySizeClicked()
	{
		activityView.selectPartySize(order.partySize);
	}

	@Override
	public void setDeliveryAddress(Address address)
	{
		// With a model, the address is stored as a dto and added to the known addresses if no
		// entry shares its id. Without a model, only the address id is set on the cached dto. In
		// both cases updateOrderRx sends the order and updateMobilePayment follows; on failure the
		// model is redrawn.
		OrderDto orderDto;
		if (order != null)
		{
			order.deliveryAddress = address.toAddressDto();

			boolean addressExists = false;
			for (Address a : addresses)
			{
				if (Objects.equals(a.getId(), address.getId()))
				{
					addressExists = true;
					break;
				}
			}
			if (!addressExists)
			{
				if (addresses != null)
				{
					addresses.add(address);
				}
			}
			orderDto = new OrderDto(order);
			activityView.showOrder(order);
		}
		else
		{
			orderDto = orderRepository.getCachedOrder(orderId, false);
			orderDto.deliveryAddressId = address.getId();
		}

		Single single = updateOrderRx(orderDto);
		single.subscribe(
				orderDto2 -> updateMobilePayment((OrderDto) orderDto2),
				throwable -> onAddressUpdateError((Throwable) throwable)
		);
	}

	@Override
	public String getOrderId()
	{
		return orderId;
	}

	@Override
	public String setOrderId(String orderId)
	{
		this.orderId = orderId;
		return orderId;
	}

	@Override
	public void selectStoreAddress(String storeId, String storeName)
	{
		Analytics.trackFunnelStep(FirebaseFunnel.FUNNEL_STEP_ADDRESS);

		// With an address set, the store picker filters by tenant, the order type's filter value
		// and the delivery time. Otherwise the plain store picker opens.
		if (order != null && order.hasAddress())
		{
			activityView.selectStoreForAddress(order.store.tenant.tenantId, order.orderType.filterValue,
					order.deliveryTime);
		}
		else
		{
			activityView.selectStore(storeId, storeName);
		}

	}

	@Override
	public void onGiftsClicked()
	{
		activityView.openGifts();
	}

	@Override
	public Single<OrderDto> placeOrder(OrderDto orderDto)
	{
		// The order type and payment are checked against the store first; the server then prices the cart.
		return validateServiceTypes(orderDto)
				.flatMap(dto -> orderRepository.updateOrder((OrderDto) dto, true));
	}

	@Override
	public void refreshCart()
	{
		// Reloads the full order, shows it and expands the sheet. Errors go to handleError, which
		// may close the screen.
		activityView.showProgress(true);
		activityView.addSubscription(loadFullOrder()
				.subscribe(
						vo -> onCartPlaced((OrderVo) vo),
						throwable -> handleError((Throwable) throwable)
				));
	}

	private void onCartPlaced(OrderVo order)
	{
		activityView.showProgress(false);
		activityView.showOrder(order);
		activityView.expand(true);
	}

	@Override
	public void removeItem(OrderItem item)
	{
		// The item is removed from the cached order's list by equals and saved locally only; the
		// cart then reloads.
		OrderDto orderDto = orderRepository.getCachedOrder(orderId, false);
		orderDto.orderItems.remove(item);
		orderRepository.saveLocally(orderDto);
		activityView.updateCart();
	}
}
