package filters;

/** The store filter as a list screen reads it back from the filter screen's JSON. */
public class SearchFilter extends com.mirotra.customer.core.store.entity.SearchFilter {
}
