/*
 * Renders TrendingModel entries as data-bound rows of the adapter_trending layout in a
 * RecyclerView. Every row is bound to its model, its position and one click listener shared by all
 * rows. Click handling then runs from the layout's binding, not from this adapter.
 */
package com.valdelio.plantsnap2.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.TrendingModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.RecyclerViewHolder;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<TrendingModel> trendingList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Events.RecyclerViewClickListener listener;

    public TrendingAdapter(Context context, List<TrendingModel> trendingList, Events.RecyclerViewClickListener listener) {
        this.context = context;
        this.trendingList = trendingList;
        this.listener = listener;
        // Looked up once here and reused for every row that onCreateViewHolder creates.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.adapter_trending, parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, which is
        // trendingList.size() - 1, so the list must not shrink without notifying the adapter.
        TrendingModel bindingModel = trendingList.get(position);
        holder.getBinding().setVariable(BR.item, bindingModel);
        holder.getBinding().setVariable(BR.position, position);
        holder.getBinding().setVariable(BR.listener, listener);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return trendingList.size();
    }
}
