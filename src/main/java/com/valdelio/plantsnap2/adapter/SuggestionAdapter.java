/*
 * Shows SuggestionModel entries in a RecyclerView with a row layout the caller chooses.
 * onCreateViewHolder inflates resID into a binding held by RecyclerViewHolder. onBindViewHolder
 * hands that binding the suggestion, its position and the listener shared by all rows, then runs
 * the binding at once.
 */
package com.valdelio.plantsnap2.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.model.SuggestionModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.RecyclerViewHolder;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Kept by reference, and both the item count and binding read it live, so changes to the list
     * need a notify call on the adapter.
     */
    private List<SuggestionModel> suggestionList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Events.RecyclerViewClickListener listener;

    public SuggestionAdapter(Context context, List<SuggestionModel> suggestionList, int resId, Events.RecyclerViewClickListener listener) {
        this.context = context;
        this.suggestionList = suggestionList;
        this.listener = listener;
        this.resID = resId;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Set in the constructor and read only when inflating new rows, so every row uses this one
     * layout whatever the viewType.
     */
    private int resID;

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, resID, parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        SuggestionModel bindingModel = suggestionList.get(position);
        holder.getBinding().setVariable(BR.item, bindingModel);
        holder.getBinding().setVariable(BR.position, position);
        holder.getBinding().setVariable(BR.listener, listener);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return suggestionList.size();
    }

}
