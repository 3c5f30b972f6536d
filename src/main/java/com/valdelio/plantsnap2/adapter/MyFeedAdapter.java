/*
 * Binds a list of MyFeedModel entries into a RecyclerView, using a row layout the caller picks
 * through resID, so one adapter can serve different feed layouts. Each bind first picks the name
 * to show. It then pushes the entry, its position and the shared click listener into the row's
 * binding.
 */
package com.valdelio.plantsnap2.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.RecyclerViewHolder;

import java.util.List;

public class MyFeedAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<MyFeedModel> myFeedList;
    private Context context;
    private LayoutInflater layoutInflater;
    private Events.RecyclerViewClickListener listener;
    /**
     * Layout resource inflated for every row; it needs item, position and listener variables for
     * the values set in onBindViewHolder to reach it.
     */
    private int resID;

    public MyFeedAdapter(Context context, List<MyFeedModel> myFeedList, int resID, Events.RecyclerViewClickListener listener) {
        this.context = context;
        this.myFeedList = myFeedList;
        this.resID = resID;
        this.listener = listener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(layoutInflater, resID, parent, false);
        return new RecyclerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        MyFeedModel bindingModel = myFeedList.get(position);
        // A non-empty reviewedName replaces name on the model itself, so the change stays in the
        // list after binding. For example, reviewedName "Rose" over name "Unknown" leaves name as
        // "Rose" from then on.
        bindingModel.name = !bindingModel.reviewedName.isEmpty() ? bindingModel.reviewedName : bindingModel.name;
        holder.getBinding().setVariable(BR.item, bindingModel);
        holder.getBinding().setVariable(BR.position, position);
        holder.getBinding().setVariable(BR.listener, listener);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return myFeedList.size();
    }
}
