/*
 * Keeps a trending-plant row in step with its item, listener and position by recording each change
 * as a bit in mDirtyFlags and applying the recorded changes in the next executeBindings pass.
 * Setters store the value, set a bit and ask for a rebind. executeBindings reads and clears the
 * bits under the lock, then refreshes the image, name and count only when the item changed or a
 * full rebind is due. The single card listener reports to _internalCallbackOnClick with the values
 * current at click time. The static inflate and bind helpers build instances, and bind checks the
 * root's layout tag.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.TrendingModel;
import com.valdelio.plantsnap2.utils.BindingUtils;
import com.valdelio.plantsnap2.utils.Events;

/**
 * Binding for adapter_trending: a trending plant with image, name and snap count; a click on the card
 * goes to the listener.
 */
public class AdapterTrendingBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Nonzero means a rebind is pending. The starting -1 is replaced by 0x8 when the constructor
     * calls invalidateAll, and the bit meanings are listed in the flag mapping at the end of the
     * class.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final CardView card;
    @NonNull
    private final ImageView plantImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView countText;
    @Nullable
    private TrendingModel mItem;
    @Nullable
    private Events.RecyclerViewClickListener mListener;
    @Nullable
    private Integer mPosition;
    @Nullable
    private final View.OnClickListener onCardClick;

    public AdapterTrendingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots follow the binding tags: 0 card, 1 image, 2 name, 3 count.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        // The binding markers are cleared once each view is mapped. setRootTag then ties this
        // binding to the root.
        this.card.setTag(null);
        this.plantImage = (ImageView) bindings[1];
        this.plantImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        setRootTag(root);
        // listeners
        this.onCardClick = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first pass installs the card listener and fills the
        // views even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x8 is the "rebind everything" bit; every view-update block tests for it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including listener-only or position-only changes that leave every
            // view as it is.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((TrendingModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((Events.RecyclerViewClickListener) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The value is stored before the bit is set under the lock, so a pass that sees the bit also
     * reads the new item. Views change only in executeBindings.
     */
    public void setItem(@Nullable TrendingModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Nullable
    public TrendingModel getItem() {
        return mItem;
    }
    public void setListener(@Nullable Events.RecyclerViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Nullable
    public Events.RecyclerViewClickListener getListener() {
        return mListener;
    }
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing bound here is observable, so field changes never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset together under the lock. A setter that runs after this
        // point sets a new bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemDefUrl = null;
        String itemName = null;
        String itemCnt = null;
        String countString = null;
        TrendingModel item = mItem;

        // Item (0x1) or full rebind (0x8); a change to only listener or position leaves the views.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null item the three fields stay null.
                if (item != null) {
                    itemDefUrl = item.def_url;
                    itemName = item.name;
                    itemCnt = item.cnt;
                }
            // This string is built whenever the item changed, even for a null item. Example: cnt
            // "12" gives "Snaps: 12", while a null item or a null cnt gives "Snaps: null" through
            // Java string concatenation.
            countString = ("Snaps: ") + (itemCnt);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed once; the callbacks read item, position and listener at click time.
            this.card.setOnClickListener(onCardClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The same 0x9 test as above, so the views are refreshed exactly when the strings were
            // recomputed. Example: flags 0x4 from setPosition alone skip both blocks.
            BindingUtils.loadImages(this.plantImage, itemDefUrl);
            TextViewBindingAdapter.setText(this.nameText, itemName);
            TextViewBindingAdapter.setText(this.countText, countString);
        }
    }
    /**
     * Every clickable view reports through the same onItemClick; the receiver tells them apart by
     * the View argument.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Read at click time, so a reused row reports whatever item and position were set last.
        // sourceId is ignored.
        TrendingModel item = mItem;
        Integer position = mPosition;
        Events.RecyclerViewClickListener listener = mListener;
        // A click that arrives while no listener is set is dropped.
        if (listener != null) {
            // position is the boxed Integer and is null if setPosition was never called.
            listener.onItemClick(callbackArg_0, item, position);
        }
    }
    @NonNull
    public static AdapterTrendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterTrendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterTrendingBinding)DataBindingUtil.<AdapterTrendingBinding>inflate(inflater, R.layout.adapter_trending, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterTrendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterTrendingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no parent layout params apply. bind then verifies the tag.
        return bind(inflater.inflate(R.layout.adapter_trending, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterTrendingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterTrendingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root not tagged as this layout is rejected with a RuntimeException before any mapping.
        if (!"layout/adapter_trending_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterTrendingBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
