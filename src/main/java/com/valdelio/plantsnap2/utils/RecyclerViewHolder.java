/*
 * Holds the data binding for a RecyclerView row: the binding's root view becomes the holder's
 * itemView, and getBinding gives bind code access to the generated binding.
 */
package com.valdelio.plantsnap2.utils;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private ViewDataBinding binding;

    public RecyclerViewHolder(ViewDataBinding viewDataBinding) {
        super(viewDataBinding.getRoot());
        binding = viewDataBinding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
