package com.mirotra.customer.core.browse.injection.presenters;

/** The store list's presenter; the browse issue gives it its work. */
public class BrowsePresenter {
}
