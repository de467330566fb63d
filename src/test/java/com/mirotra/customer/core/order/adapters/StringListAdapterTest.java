/*
 * Puts StringListAdapter in a RecyclerView inside a bare FragmentActivity, sets two promo codes,
 * idles the looper so rows are laid out, and checks the second row's title, its hidden subtitle
 * and the long press it reports to the ItemClickListener.
 */
package com.mirotra.customer.core.order.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.customer.core.common.adapters.ItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StringListAdapterTest {

    /** The promo codes are listed one a row, without subtitle; a long press names the row. */
    @Test
    public void promoCodesAreListedAndLongPressed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        // The listener records each long-pressed position, in order.
        StringListAdapter adapter = new StringListAdapter(new ItemClickListener() {
            @Override
            public void onItemLongClicked(int position) {
                pressed.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setItems(Arrays.asList("SUMMER10", "FREESHIP"));
        // Idling the main looper lets the RecyclerView lay out after setItems, so both rows exist
        // as children.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is the second row, holding FREESHIP.
        View row = list.getChildAt(1);
        assertEquals("FREESHIP", ((TextView) row.findViewById(android.R.id.title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(android.R.id.text1).getVisibility());
        row.performLongClick();
        // Long-pressing the second row reports its position, 1, exactly once.
        assertEquals(Arrays.asList(1), pressed);
    }
}
