package com.mirotra.customer.core.common.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row holder that looks its views up once, when it is made: subclasses do it in findViews or bindViews. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        findViews();
        bindViews();
    }

    protected void findViews() {
    }

    protected void bindViews() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) itemView.findViewById(id);
    }
}
