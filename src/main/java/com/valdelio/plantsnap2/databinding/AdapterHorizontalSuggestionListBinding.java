/*
 * Binds one suggestion card. Each of the three variables (item, listener, position) has its own
 * dirty bit, and a fourth bit means rebind everything. Each setter stores its value, sets its bit
 * and requests a rebind. executeBindings takes and clears the bits under the lock and refreshes
 * the views from item only when item changed or a full rebind is due. Clicks on the card and on
 * the accept button pass through _internalCallbackOnClick, which reads the current item, position
 * and listener at click time.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.BR;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.SuggestionModel;
import com.valdelio.plantsnap2.utils.BindingUtils;
import com.valdelio.plantsnap2.utils.Events;

/**
 * Binding for adapter_horizontal_suggestion_list: a suggestion card with image, title, family name,
 * possibility and an accept button; clicks on the card and on the button go to the listener.
 */
public class AdapterHorizontalSuggestionListBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * null because every view is reached by its binding-tag slot, not by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set; the constructor's invalidateAll lowers it to the full-rebind bit
     * alone.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnAccept;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final ImageView photoImage;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView possibilityText;
    @Nullable
    private SuggestionModel mItem;
    @Nullable
    private Events.RecyclerViewClickListener mListener;
    @Nullable
    private Integer mPosition;
    /**
     * Created once in the constructor with source id 1 and installed on the card during the first
     * full rebind.
     */
    @Nullable
    private final View.OnClickListener onCardClick;
    /**
     * Created once in the constructor with source id 2 and installed on the accept button during
     * the first full rebind.
     */
    @Nullable
    private final View.OnClickListener onAcceptClick;

    public AdapterHorizontalSuggestionListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots follow the binding tags: 0 card, 1 photo, 2 title, 3 family name, 4 possibility, 5 accept.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        // Each mapped view's binding tag is cleared once its slot has been read; the same is done
        // for every view below.
        this.cardView.setTag(null);
        this.photoImage = (ImageView) bindings[1];
        this.photoImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.possibilityText = (TextView) bindings[4];
        this.possibilityText.setTag(null);
        this.btnAccept = (Button) bindings[5];
        this.btnAccept.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from the view.
        setRootTag(root);
        // listeners
        this.onCardClick = new OnClickListener(this, 1);
        this.onAcceptClick = new OnClickListener(this, 2);
        // Sets only the full-rebind bit, so the first executeBindings installs the click listeners
        // and fills every view.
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
            // Any bit left set means some variable or a full rebind still waits for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id outside item, listener and position returns false, so the caller knows this layout
        // has no such variable.
        boolean variableSet = true;
        if (BR.item == variableId) {
            // The casts assume the caller passes the right type for each id; a wrong type throws
            // ClassCastException here.
            setItem((SuggestionModel) variable);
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

    public void setItem(@Nullable SuggestionModel Item) {
        // The value is stored outside the lock and only the bit is set under it. A later
        // executeBindings still reads the newest mItem.
        this.mItem = Item;
        synchronized(this) {
            // Bits accumulate until the next rebind. Example: setItem followed by setPosition
            // leaves 0x1 | 0x4 = 0x5, and since 0x5 & 0x9 = 0x1 the views refresh.
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change observers of this binding that item changed.
        notifyPropertyChanged(BR.item);
        // Only asks for a rebind; the views change when executeBindings runs, not here.
        super.requestRebind();
    }
    @Nullable
    public SuggestionModel getItem() {
        return mItem;
    }
    public void setListener(@Nullable Events.RecyclerViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener bit alone never triggers a view update, because the click callbacks
            // read mListener directly.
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
            // Like listener, this bit alone leaves the views unchanged; the position is read at
            // click time.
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
        // No observable fields are watched, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a setter running during this pass
        // sets bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemImage = null;
        String itemPercentage = null;
        String itemName = null;
        String possibilityString = null;
        // A local copy keeps every view in this pass bound to the same item, even if setItem runs
        // meanwhile.
        SuggestionModel item = mItem;

        // Item (0x1) or full rebind (0x8); a change to only listener or position leaves the views.
        if ((dirtyFlags & 0x9L) != 0) {

                // With a null item all four strings stay null, and the views are bound with nulls.
                if (item != null) {
                    itemImage = item.image;
                    itemPercentage = item.percentage;
                    itemName = item.name;
                }
            // Plain string joining: a percentage of "87" gives "Possibility:87", and a null one
            // gives "Possibility:null".
            possibilityString = ("Possibility:") + (itemPercentage);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed once; the callbacks read item, position and listener at click time.
            this.cardView.setOnClickListener(onCardClick);
            this.btnAccept.setOnClickListener(onAcceptClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Runs only on an item change or full rebind, so setting just the listener or the
            // position reloads no image.
            BindingUtils.loadImage(this.photoImage, itemImage);
            // Title and family name are both derived from item.name.
            BindingUtils.setTitle(this.titleText, itemName, false);
            BindingUtils.setFamilyName(this.nameText, itemName);
            TextViewBindingAdapter.setText(this.possibilityText, possibilityString);
        }
    }
    /**
     * Every clickable view reports through the same onItemClick; the receiver tells them apart by
     * the View argument.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Read at click time, so a later setItem or setPosition affects the next click without
        // reinstalling the listeners.
        SuggestionModel item = mItem;
        Integer position = mPosition;
        Events.RecyclerViewClickListener listener = mListener;
        // A click that arrives while no listener is set is dropped.
        if (listener != null) {
            // The position is a boxed Integer and reaches the listener as null if setPosition was
            // never called.
            listener.onItemClick(callbackArg_0, item, position);
        }
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component set in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and then builds this binding for it, optionally
        // attaching to root.
        return (AdapterHorizontalSuggestionListBinding)DataBindingUtil.<AdapterHorizontalSuggestionListBinding>inflate(inflater, R.layout.adapter_horizontal_suggestion_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.adapter_horizontal_suggestion_list, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterHorizontalSuggestionListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's is refused before any slot is cast. The message
        // shows the tag the view actually has.
        if (!"layout/adapter_horizontal_suggestion_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Only reached after the tag check, so the constructor's slot casts match this layout.
        return new AdapterHorizontalSuggestionListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
