/*
 * Custom view that scales a floor plan to fit itself and draws each table as a coloured rectangle:
 * blue when selected, otherwise grey when reserved at the given time, otherwise green. Reservation
 * state comes from the list handed to setFloorplan; isReserved is shared by drawing and touch
 * handling, so reserved tables are both greyed and untappable. A tap that ends on a free table
 * selects it, redraws, and then calls the listener. Every setter that affects drawing invalidates
 * the view.
 */
package com.mirotra.customer.core.common.views.floorplan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mirotra.customer.core.common.network.dtos.FloorPlanDto;
import com.mirotra.customer.core.common.network.dtos.TableDto;
import com.mirotra.customer.core.order.network.dtos.ReservationDto;

import java.util.Date;
import java.util.List;

/**
 * Draws a floor plan scaled to the view: free tables green, reserved ones grey, the selected one blue.
 * Tapping a free table tells the listener.
 */
public class FloorPlanView extends View {
    /**
     * Called after a free table is tapped and the view has already marked it selected.
     */
    public interface OnTableClickListener {
        void onTableClicked(FloorPlanView view, TableDto table);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FloorPlanDto floorplan;
    private Date time;
    private List<ReservationDto> reservations;
    private String selectedTableId;
    private boolean showTableNumbers = true;
    /**
     * Without a listener, taps are ignored entirely and no table gets selected.
     */
    private OnTableClickListener listener;

    public FloorPlanView(Context context) {
        super(context);
    }

    public FloorPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowTableNumbers(boolean showTableNumbers) {
        this.showTableNumbers = showTableNumbers;
        invalidate();
    }

    /** The plan and its reservations; a table counts as reserved when one covers the time (any, with none). */
    public void setFloorplan(FloorPlanDto floorplan, Date time, List<ReservationDto> reservations) {
        this.floorplan = floorplan;
        this.time = time;
        this.reservations = reservations;
        invalidate();
    }

    public void setSelectedTableId(String selectedTableId) {
        this.selectedTableId = selectedTableId;
        invalidate();
    }

    public void setOnTableClickListener(OnTableClickListener listener) {
        this.listener = listener;
    }

    /**
     * Matches on tableId. With no time set, any reservation for the table counts; otherwise the
     * window includes its start and excludes its end. For a booking from 18:00 to 20:00, 18:00 is
     * reserved and 20:00 is free.
     */
    public boolean isReserved(TableDto table) {
        if (reservations != null) {
            for (ReservationDto reservation : reservations) {
                if (table.tableId.equals(reservation.tableId)
                        && (time == null || !time.before(reservation.from) && time.before(reservation.to))) {
                    return true;
                }
            }
        }
        return false;
    }

    private RectF bounds(TableDto table) {
        // The smaller ratio keeps the whole plan inside the view. For example, a 1000x600 view and
        // a 500x400 plan give min(2, 1.5) = 1.5, so a table at x=100 with width 50 spans 150 to
        // 225.
        float scale = Math.min(getWidth() / floorplan.width, getHeight() / floorplan.height);
        return new RectF(table.x * scale, table.y * scale, (table.x + table.width) * scale, (table.y + table.height) * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a plan with tables has been set.
        if (floorplan == null || floorplan.tables == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (TableDto table : floorplan.tables) {
            RectF rect = bounds(table);
            // The selection check comes first, so a selected table shows blue even if it is
            // reserved.
            paint.setColor(table.tableId.equals(selectedTableId) ? Color.rgb(33, 150, 243)
                    : isReserved(table) ? Color.rgb(158, 158, 158) : Color.rgb(76, 175, 80));
            canvas.drawRect(rect, paint);
            if (showTableNumbers) {
                paint.setColor(Color.WHITE);
                // Text is half the table's height, and its baseline is pushed down by a sixth of
                // the height so the digits sit roughly centred.
                paint.setTextSize(rect.height() / 2);
                canvas.drawText(table.number, rect.centerX(), rect.centerY() + rect.height() / 6, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, keeps the gesture coming to this
        // view so the ACTION_UP arrives.
        if (event.getAction() != MotionEvent.ACTION_UP || floorplan == null || listener == null) {
            return true;
        }
        for (TableDto table : floorplan.tables) {
            // Only the first free table under the finger is taken; taps on reserved tables or
            // empty floor change nothing.
            if (bounds(table).contains(event.getX(), event.getY()) && !isReserved(table)) {
                selectedTableId = table.tableId;
                invalidate();
                listener.onTableClicked(this, table);
                break;
            }
        }
        // Reports the click for accessibility even when no table was hit.
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
