package filters;

import com.mirotra.customer.core.browse.adapters.BrowseAdapter.FilterViewType;

import java.util.Objects;

import actions.Action;

/**
 * One row of the browse filters: a header, a check row, the distance slider, a button or a switch.
 * key and value tell the data source what a row toggles (a region id, a feature name).
 */
public class FilterItem {
    public final FilterViewType viewType;
    public final int title;
    public final String key;
    public final String value;
    public String customTitle;
    public boolean checked;
    public Action action;

    public FilterItem(Action action, int title) {
        this(FilterViewType.BUTTON, title, null, null);
        this.action = action;
    }

    public FilterItem(FilterViewType viewType, int title, String key, String value) {
        this.viewType = viewType;
        this.title = title;
        this.key = key;
        this.value = value;
    }

    public boolean isSameItem(FilterItem other) {
        return viewType == other.viewType && title == other.title && Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterItem && isSameItem((FilterItem) o) && checked == ((FilterItem) o).checked
                && Objects.equals(customTitle, ((FilterItem) o).customTitle);
    }

    @Override
    public int hashCode() {
        return Objects.hash(viewType, title, key, value);
    }
}
