package com.mirotra.customer.core.payment.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.stub.AppTest;
import com.yumasoft.ypos.rashensushen.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddBankCardActivityTest extends AppTest {
    @Test
    public void theStoresWebFormProcessorSavesNoCardOutsideAPayment() throws Exception {
        AddBankCardActivity activity = Robolectric.buildActivity(AddBankCardActivity.class,
                new Intent(Application.getContext(), AddBankCardActivity.class).putExtra("extra_store_id", "store-1")).setup().get();
        waitFor(() -> activity.findViewById(R.id.addCard_save) != null);
        assertEquals("Add a bank card", activity.getTitle().toString());
        ((TextView) activity.findViewById(R.id.addCard_number)).setText("4111111111111111");
        activity.findViewById(R.id.addCard_save).performClick();
        TextView message = activity.findViewById(R.id.addCard_message);
        waitFor(() -> message.length() > 0);
        assertEquals("creating standalone instruments are not supported", message.getText().toString());
    }
}
