package com.mirotra.customer.core.payment.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirotra.customer.core.common.misc.NotSupportedException;
import com.mirotra.customer.core.common.network.misc.JsonUtils;
import com.mirotra.customer.core.payment.errors.WebFormPaymentException;
import com.mirotra.customer.core.payment.models.InstrumentData;
import com.mirotra.customer.core.payment.models.PaymentInstrument;
import com.mirotra.customer.core.payment.models.PaymentWebForm;
import com.mirotra.customer.core.store.network.dtos.StoreFullDto;
import com.mirotra.customer.stub.server.PaymentRoutes;
import com.mirotra.customer.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import async.AsyncResult;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class PaymentProcessorTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @Test
    public void webFormPaymentEndsPaidOnlyWhenTheGatewaySaysSo() throws Exception {
        BasePaymentProcessor processor = store("WEB_FORM").getPaymentProcessor();

        PaymentWebForm form = (PaymentWebForm) await(processor.startPaymentForm("o1", "store-1", new BigDecimal("12.50"), null)).getOnNextEvents().get(0);
        assertTrue(form.url.endsWith("gateway/form/o1"));
        assertTrue(form.returnUrl.endsWith("gateway/return/o1"));

        // The gateway stand-in answers unpaid.
        assertTrue(await(processor.finishPaymentForm("o1", "store-1", null)).getOnErrorEvents().get(0) instanceof WebFormPaymentException);

        PaymentRoutes.setPaid(server, "o1");
        assertEquals("o1", await(processor.finishPaymentForm("o1", "store-1", null)).getOnNextEvents().get(0));
    }

    @Test
    public void disabledProcessorRefusesEveryPaymentAndDropsRemovedCardsLocally() throws Exception {
        BasePaymentProcessor processor = store(null).getPaymentProcessor();
        assertTrue(processor instanceof DisabledPaymentProcessor);
        PaymentInstrument card = new PaymentInstrument("b1");
        await(processor.storeInstrumentLazily(card, "h1"));

        assertTrue(await(processor.startPaymentForm("o1", "store-1", BigDecimal.ONE, card)).getOnErrorEvents().get(0) instanceof NotSupportedException);
        assertTrue(await(processor.payWithNewInstrument("o1", "store-1", "1", new InstrumentData(), "h1")).getOnErrorEvents().get(0) instanceof NotSupportedException);
        assertTrue(await(processor.recurringPay("o1", "store-1", "1", card, "h1")).getOnErrorEvents().get(0) instanceof NotSupportedException);
        assertTrue(await(processor.createStandaloneInstrument(new InstrumentData(), "store-1", "h1")).getOnErrorEvents().get(0) instanceof NotSupportedException);

        // Removing a card it can't unbind counts as done, and the local copy goes.
        assertEquals(1, await(processor.activateInstrument(card, "store-1", "h1")).getOnNextEvents().size());
        assertTrue(processor.getInstruments("h1").isEmpty());
        assertNull(processor.findInstrument("h1", "b1"));
    }

    @Test
    public void savedCardsComeFromTheCacheUnderTheProcessorHashWhenTheServerRefuses() throws Exception {
        BasePaymentProcessor processor = store("WEB_FORM").getPaymentProcessor();
        PaymentInstrument card = new PaymentInstrument("b7");
        card.isDefault = true;
        await(processor.storeInstrumentLazily(card, "h1"));

        // Not signed in: the server refuses the bindings, the cached cards stand in.
        List<?> cards = (List<?>) await(processor.loadMobileInstruments(store("WEB_FORM"))).getOnNextEvents().get(0);
        assertEquals(1, cards.size());
        assertEquals("b7", ((PaymentInstrument) cards.get(0)).getId());
        assertEquals("b7", processor.getInstruments("h1").get(0).getId());
        assertTrue(((PaymentInstrument) cards.get(0)).isDefault);
    }

    private static StoreFullDto store(String processorType) {
        String type = processorType == null ? "" : "\"paymentProcessorType\":\"" + processorType + "\",";
        return JsonUtils.getGson().fromJson("{\"id\":\"store-1\"," + type + "\"paymentProcessorHash\":\"h1\","
                + "\"serviceTypes\":[{\"orderType\":\"DELIVERY\",\"paymentTypes\":[{\"paymentType\":\"MOBILE\"}]}]}", StoreFullDto.class);
    }

    /** Runs the main looper, where the answers are handed on, until the result has ended. */
    private static TestSubscriber<Object> await(AsyncResult result) throws InterruptedException {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        result.toSingle().subscribe(subscriber);
        for (int i = 0; i < 500 && subscriber.getCompletions() + subscriber.getOnErrorEvents().size() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return subscriber;
    }
}
