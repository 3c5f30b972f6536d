/*
 * Binds one recent-snap card layout to a MyFeedModel, a click listener and an adapter position.
 * The constructor finds the tagged views once. Each setter sets a bit in a dirty mask and requests
 * a rebind. executeBindings later copies and clears that mask under the object lock and writes
 * only the views whose inputs changed. The card and its two image buttons send clicks through one
 * callback that passes the clicked view, the current item and the position to the listener. The
 * static inflate and bind factories are the way instances are created from the layout.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.utils.Events;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdapterRecentSnapsBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending-change bit mask, read and written only inside synchronized(this). It starts at -1,
     * but the constructor's invalidateAll replaces it with just the full-refresh bit 0x8.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final CardView card;
    @NonNull
    public final ImageButton ibClose;
    @NonNull
    public final ImageButton ibShare;
    @NonNull
    private final CircleImageView avatarImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView timestampText;
    @NonNull
    private final TextView dateText;
    /**
     * The item feeds the views, while the listener and position are only read when a click
     * arrives, so any of the three may still be null at bind time.
     */
    @Nullable
    private MyFeedModel mItem;
    @Nullable
    private Events.RecyclerViewClickListener mListener;
    @Nullable
    private Integer mPosition;
    /**
     * One click forwarder per clickable view, each with its own source id for
     * _internalCallbackOnClick; they are final, so they are attached once and never replaced.
     */
    @Nullable
    private final View.OnClickListener onShareClick;
    @Nullable
    private final View.OnClickListener onCardClick;
    @Nullable
    private final View.OnClickListener onCloseClick;

    public AdapterRecentSnapsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's 8 tagged views into an array indexed by binding tag number, so
        // index 0 is the card and index 7 the date text; the casts below depend on that numbering.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.card = (CardView) bindings[0];
        // The binding tag is only needed by mapBindings, so each view's tag is cleared once the
        // view has been captured.
        this.card.setTag(null);
        this.ibClose = (ImageButton) bindings[6];
        this.ibClose.setTag(null);
        this.ibShare = (ImageButton) bindings[5];
        this.ibShare.setTag(null);
        this.avatarImage = (CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.timestampText = (TextView) bindings[4];
        this.timestampText.setTag(null);
        this.dateText = (TextView) bindings[7];
        this.dateText.setTag(null);
        setRootTag(root);
        // listeners
        this.onShareClick = new OnClickListener(this, 2);
        this.onCardClick = new OnClickListener(this, 1);
        this.onCloseClick = new OnClickListener(this, 3);
        // Must come after the views and listeners exist, because the first executeBindings
        // attaches these listeners and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning rather than OR-ing drops any earlier bits; 0x8 alone is enough because
                // both view-writing blocks in executeBindings test it (0x9 includes 0x8).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1 to 3 map to item, listener and position; any other id returns false so the caller
        // knows the variable is not part of this layout. A value of the wrong type makes the cast
        // throw ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((MyFeedModel) variable);
        }
        else if (2 == variableId) {
            setListener((Events.RecyclerViewClickListener) variable);
        }
        else if (3 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 so the next executeBindings re-reads the item's fields, notifies property
     * callbacks for id 1, then schedules the rebind; the views do not change until that rebind
     * runs.
     */
    public void setItem(@Nullable MyFeedModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public MyFeedModel getItem() {
        return mItem;
    }
    /**
     * Bit 0x2 is set, but no block in executeBindings tests it; a new listener takes effect
     * because the click callback reads mListener at click time.
     */
    public void setListener(@Nullable Events.RecyclerViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public Events.RecyclerViewClickListener getListener() {
        return mListener;
    }
    /**
     * Like the listener, bit 0x4 drives no view update; the click callback reads mPosition when it
     * runs, so a click reports the position set most recently.
     */
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    /**
     * The super call registers no observable fields (count 0), so there is no field change to
     * handle here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the snapshot and resetting under the lock means a change made while views are
            // being written sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTimestamp = null;
        java.lang.String itemAwsUrl = null;
        com.valdelio.plantsnap2.model.MyFeedModel item = mItem;
        com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
        java.lang.Integer position = mPosition;
        java.lang.String itemName = null;

        // 0x9 covers a new item or a full refresh. Example: after setItem alone the mask is 0x1,
        // so this block runs and the listener block is skipped. With a null item the three strings
        // stay null and are still passed to the views below.
        if ((dirtyFlags & 0x9L) != 0) {


                if (item != null) {
                    // read item.timestamp
                    itemTimestamp = item.timestamp;
                    // read item.aws_url
                    itemAwsUrl = item.aws_url;
                    // read item.name
                    itemName = item.name;
                }
        }
        // Only a full refresh attaches the listeners; they never change, so item updates skip this
        // step.
        if ((dirtyFlags & 0x8L) != 0) {

            this.card.setOnClickListener(onCardClick);
            this.ibClose.setOnClickListener(onCloseClick);
            this.ibShare.setOnClickListener(onShareClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            com.valdelio.plantsnap2.utils.BindingUtils.loadImages(this.avatarImage, itemAwsUrl);
            com.valdelio.plantsnap2.utils.BindingUtils.setFamilyName(this.nameText, itemName);
            com.valdelio.plantsnap2.utils.BindingUtils.setTitle(this.titleText, itemName, true);
            // timestampText gets the raw timestamp first and then recentSnapDate with the same
            // value, so anything the second call sets on that view takes effect last.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timestampText, itemTimestamp);
            com.valdelio.plantsnap2.utils.BindingUtils.recentSnapDate(this.timestampText, itemTimestamp);
            com.valdelio.plantsnap2.utils.BindingUtils.formatDate(this.dateText, itemTimestamp);
        }
    }
    /**
     * Each source id runs the same steps: it reads item, position and listener and, if a listener
     * exists, calls onItemClick with the clicked view, so the receiver tells card, share and close
     * apart by that view. With a null listener the click does nothing; item and position are
     * passed even when null.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.valdelio.plantsnap2.model.MyFeedModel item = mItem;
                java.lang.Integer pos = mPosition;
                com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
                // listener.onItemClick(view, item, pos)
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onItemClick(callbackArg_0, item, pos);
                }
            }
            break;
            case 2: {
                com.valdelio.plantsnap2.model.MyFeedModel item = mItem;
                java.lang.Integer pos = mPosition;
                com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
                // listener.onItemClick(view, item, pos)
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onItemClick(callbackArg_0, item, pos);
                }
            }
            break;
            case 3: {
                com.valdelio.plantsnap2.model.MyFeedModel item = mItem;
                java.lang.Integer pos = mPosition;
                com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
                // listener.onItemClick(view, item, pos)
                boolean listenerJavaLangObjectNull = false;
                // listener != null
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {
                    listener.onItemClick(callbackArg_0, item, pos);
                }
            }
            break;
        }
    }
    @NonNull
    public static AdapterRecentSnapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterRecentSnapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterRecentSnapsBinding)DataBindingUtil.<AdapterRecentSnapsBinding>inflate(inflater, R.layout.adapter_recent_snaps, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterRecentSnapsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterRecentSnapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view.
        return bind(inflater.inflate(R.layout.adapter_recent_snaps, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterRecentSnapsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterRecentSnapsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's tag is accepted; any other view makes the method
        // throw a RuntimeException.
        if (!"layout/adapter_recent_snaps_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterRecentSnapsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
