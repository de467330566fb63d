package com.mirotra.customer.core.store.network.dtos;

/** The parts of a list request's filter (see PosFilterItem). */
public final class PosFilter {
    private PosFilter() {
    }

    /** Ready-made filter values. */
    public enum PosSortPreset {
        UNREAD("false");

        public final String value;

        PosSortPreset(String value) {
            this.value = value;
        }
    }

    public enum FilterMethod {
        EQUALS
    }

    /** How a filter joins the ones before it. */
    public enum FilterRelation {
        AND, OR
    }
}
