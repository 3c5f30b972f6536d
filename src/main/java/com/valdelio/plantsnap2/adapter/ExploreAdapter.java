/*
 * Feeds a RecyclerView with one data-bound explore card per PlantModel in the list it is given.
 * onCreateViewHolder inflates the adapter_explore layout into a binding held by
 * RecyclerViewHolder. onBindViewHolder then pushes the plant, its position and the shared click
 * listener into that binding, so clicks reach the listener through the layout rather than through
 * code here.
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
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.RecyclerViewHolder;

import java.util.List;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it live, so a caller
     * that changes the list must notify the adapter.
     */
    private List<PlantModel> plantList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Events.RecyclerViewClickListener listener;

    public ExploreAdapter(Context context, List<PlantModel> plantList, Events.RecyclerViewClickListener listener) {
        this.context = context;
        this.plantList = plantList;
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.adapter_explore, parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        PlantModel bindingModel = plantList.get(position);
        holder.getBinding().setVariable(BR.item, bindingModel);
        holder.getBinding().setVariable(BR.position, position);
        holder.getBinding().setVariable(BR.listener, listener);
        // Runs the binding now, so a recycled row shows this plant before it is drawn.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return plantList.size();
    }
}
