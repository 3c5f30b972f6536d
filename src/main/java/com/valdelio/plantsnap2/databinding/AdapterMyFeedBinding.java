/*
 * Keeps one feed row's views in step with three bound values (item, listener and position) by
 * recording each change as a bit in mDirtyFlags and applying the recorded changes in
 * executeBindings on the next rebind pass. Setters only store the value, set their bit and ask for
 * a rebind. executeBindings takes and clears the flags under the lock, then updates only the views
 * those bits touch. Both click listeners lead to _internalCallbackOnClick, which reads the current
 * values at click time. The static inflate and bind helpers create instances, and bind rejects any
 * root not tagged as this layout.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.utils.BindingUtils;
import com.valdelio.plantsnap2.utils.Events;

/**
 * Binding for adapter_my_feed: one snap of the collection with image, name and date; clicks on the
 * card and on the options button go to the listener.
 */
public class AdapterMyFeedBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Nonzero means work is pending, and the bit meanings are in the flag mapping at the end of
     * the class. The initial -1 (all bits set) is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1;
    /**
     * The options button is the only public view, so code holding the binding can reach it
     * directly. The other views are touched only by executeBindings.
     */
    @NonNull
    public final ImageButton ibClose;
    @NonNull
    private final CardView card;
    @NonNull
    private final ImageView snapImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView dateText;
    @Nullable
    private MyFeedModel mItem;
    @Nullable
    private Events.RecyclerViewClickListener mListener;
    @Nullable
    private Integer mPosition;
    @Nullable
    private final View.OnClickListener onCardClick;
    @Nullable
    private final View.OnClickListener onCloseClick;

    public AdapterMyFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots follow the binding tags: 0 card, 1 image, 2 name, 3 date, 4 options button.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        // The binding markers on these views are cleared once they are mapped. setRootTag then
        // attaches this binding to the root.
        this.card.setTag(null);
        this.snapImage = (ImageView) bindings[1];
        this.snapImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.dateText = (TextView) bindings[3];
        this.dateText.setTag(null);
        this.ibClose = (ImageButton) bindings[4];
        this.ibClose.setTag(null);
        setRootTag(root);
        // listeners
        this.onCardClick = new OnClickListener(this, 1);
        this.onCloseClick = new OnClickListener(this, 2);
        // Sets the full-rebind bit, so the first executeBindings installs the click listeners and
        // fills the views even if setItem is never called.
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
            // Any bit counts. A pending listener-only or position-only change therefore reports
            // true, although executeBindings would leave every view as it is.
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
            setItem((MyFeedModel) variable);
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
     * sees the new value. Views change only in executeBindings, never here.
     */
    public void setItem(@Nullable MyFeedModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Nullable
    public MyFeedModel getItem() {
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
        // No bound value is observed, so field-change callbacks never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared in one locked step. A setter that runs during the rest of
        // this method sets a fresh bit and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemAwsUrl = null;
        String itemName = null;
        String itemTimestamp = null;
        MyFeedModel item = mItem;

        // Item (0x1) or full rebind (0x8); a change to only listener or position leaves the views.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null item all three strings stay null. The image helper then gets a null
                // URL, and both text helpers get null.
                if (item != null) {
                    itemAwsUrl = item.aws_url;
                    itemName = item.name;
                    itemTimestamp = item.timestamp;
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed once; the callbacks read item, position and listener at click time.
            this.card.setOnClickListener(onCardClick);
            this.ibClose.setOnClickListener(onCloseClick);
        }
        // Example: setItem alone leaves flags at 0x1, and 0x1 & 0x9 is nonzero, so the views are
        // refreshed. setPosition alone leaves 0x4, and 0x4 & 0x9 is 0, so nothing here runs.
        if ((dirtyFlags & 0x9L) != 0) {

            BindingUtils.loadImages(this.snapImage, itemAwsUrl);
            TextViewBindingAdapter.setText(this.nameText, itemName);
            BindingUtils.formatDate(this.dateText, itemTimestamp);
        }
    }
    /**
     * Every clickable view reports through the same onItemClick; the receiver tells them apart by
     * the View argument.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Values are read when the click happens, not captured at bind time, so a reused row
        // reports the item and position set most recently. sourceId is not consulted.
        MyFeedModel item = mItem;
        Integer position = mPosition;
        Events.RecyclerViewClickListener listener = mListener;
        // A click that arrives while no listener is set is dropped.
        if (listener != null) {
            // position is passed as the boxed Integer. It is null if setPosition was never called.
            listener.onItemClick(callbackArg_0, item, position);
        }
    }
    @NonNull
    public static AdapterMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterMyFeedBinding)DataBindingUtil.<AdapterMyFeedBinding>inflate(inflater, R.layout.adapter_my_feed, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterMyFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so no parent layout params are applied. bind then checks the
        // root tag.
        return bind(inflater.inflate(R.layout.adapter_my_feed, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterMyFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterMyFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag is rejected with a RuntimeException before any view is
        // mapped.
        if (!"layout/adapter_my_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterMyFeedBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
