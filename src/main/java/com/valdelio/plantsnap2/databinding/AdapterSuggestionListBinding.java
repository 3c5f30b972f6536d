/*
 * Binds one suggestion list row to a SuggestionModel, a click listener and an adapter position.
 * The constructor finds nine tagged views and one view located by id. Each setter marks a bit in a
 * dirty mask and requests a rebind. executeBindings copies and clears the mask under the object
 * lock, derives a check-state drawable and two display strings from the item, and writes them and
 * the item's fields to the views. The accept button, the check icon and the card send clicks
 * through one callback that passes the clicked view, the item and the position to the listener.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.model.SuggestionModel;
import com.valdelio.plantsnap2.utils.Events;

public class AdapterSuggestionListBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-change bit mask, read and written only inside synchronized(this). It starts at -1,
     * but the constructor's invalidateAll immediately replaces it with just the full-refresh bit
     * 0x8.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final Button btnAccept;
    @NonNull
    public final ImageView ivChecked;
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
    @NonNull
    private final ImageView plantImage;
    @NonNull
    private final TextView fullTitleText;
    @NonNull
    public final ImageView selectSwitch;
    /**
     * The item feeds every bound view; the listener and position are read only when a click is
     * handled, so any of the three may be null at bind time.
     */
    @Nullable
    private SuggestionModel mItem;
    @Nullable
    private Events.RecyclerViewClickListener mListener;
    @Nullable
    private Integer mPosition;
    /**
     * One forwarder per clickable view, each carrying its source id for _internalCallbackOnClick;
     * they are final, so they are attached once on the first full refresh.
     */
    @Nullable
    private final View.OnClickListener onAcceptClick;
    @Nullable
    private final View.OnClickListener onCheckClick;
    @Nullable
    private final View.OnClickListener onCardClick;

    static {
        // Puts selectSwitch in array slot 9 so that mapBindings finds it by id; it is not located
        // by binding tag, and no expression in executeBindings writes to it.
        sViewsWithIds.put(R.id.selectSwitch, 9);
    }

    public AdapterSuggestionListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 10 slots: 0 to 8 come from binding tags and slot 9 from the id table; the casts
        // below assume that numbering.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnAccept = (Button) bindings[5];
        this.btnAccept.setTag(null);
        this.ivChecked = (ImageView) bindings[6];
        this.ivChecked.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.photoImage = (ImageView) bindings[1];
        this.photoImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.possibilityText = (TextView) bindings[4];
        this.possibilityText.setTag(null);
        this.plantImage = (ImageView) bindings[7];
        this.plantImage.setTag(null);
        this.fullTitleText = (TextView) bindings[8];
        this.fullTitleText.setTag(null);
        // No setTag(null) here, because this view was found by id, not by a binding tag that needs
        // clearing.
        this.selectSwitch = (ImageView) bindings[9];
        setRootTag(root);
        // listeners
        this.onAcceptClick = new OnClickListener(this, 2);
        this.onCheckClick = new OnClickListener(this, 3);
        this.onCardClick = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning replaces any earlier bits; 0x8 alone reaches both view-writing blocks
                // because their 0x9 tests include it.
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
        // Ids 1 to 3 select item, listener and position; an unknown id returns false so the caller
        // knows the layout lacks that variable. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((SuggestionModel) variable);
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
     * Sets bit 0x1 so the next executeBindings re-derives everything from this item, notifies
     * callbacks for property 1, then schedules the rebind; the views update only when it runs.
     */
    public void setItem(@Nullable SuggestionModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public SuggestionModel getItem() {
        return mItem;
    }
    /**
     * Bit 0x2 is not tested by executeBindings; the new listener is used because click handling
     * reads mListener when the click happens.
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
     * Bit 0x4 drives no view update either; each click reads mPosition at that moment, so it
     * reports the position set most recently.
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
     * The super call registers no observable fields, so there is no field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setter called while the views are being
            // written sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImage = null;
        // These defaults apply when the item is null: the row counts as unchecked, and the null
        // strings show up as the text null inside the concatenations below.
        boolean itemIsChecked = false;
        android.graphics.drawable.Drawable ivCheckedJavaLangObjectDrawableItemIsCheckedDrawableRDrawableIcCheckCircleJavaLangObjectDrawableRDrawableIcCircle = null;
        java.lang.String concat1 = null;
        com.valdelio.plantsnap2.model.SuggestionModel item = mItem;
        com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
        java.lang.String stringNullMergedToStirng = null;
        java.lang.String itemPercentage = null;
        java.lang.Integer position = mPosition;
        java.lang.String itemName = null;

        // Runs for a new item or a full refresh (0x9). Example: name "Rosa", percentage "87%" and
        // isChecked true give possibility text "Possibility:87%", full title "Rosa (87%)" and the
        // ic_check_circle drawable.
        if ((dirtyFlags & 0x9L) != 0) {


                if (item != null) {
                    // read item.image
                    itemImage = item.image;
                    // read item.isChecked
                    itemIsChecked = item.isChecked;
                    // read item.percentage
                    itemPercentage = item.percentage;
                    // read item.name
                    itemName = item.name;
                }
                // Records in the local mask which drawable case applies, 0x20 for checked and 0x10
                // for unchecked; the drawable itself is chosen from itemIsChecked just below, so a
                // null item gets ic_circle.
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemIsChecked) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            // read item.isChecked ? @drawable/ic_check_circle : @drawable/ic_circle
            ivCheckedJavaLangObjectDrawableItemIsCheckedDrawableRDrawableIcCheckCircleJavaLangObjectDrawableRDrawableIcCircle = itemIsChecked ? getDrawableFromResource(ivChecked, R.drawable.ic_check_circle) : getDrawableFromResource(ivChecked, R.drawable.ic_circle);
            // read (("Possibility:") + (itemPercentage))
            stringNullMergedToStirng = ("Possibility:") + (itemPercentage);
            // read (((item.name) + (" (")) + (item.percentage)) + (")")
            concat1 = ((((itemName) + (" ("))) + (itemPercentage)) + (")");
        }
        // Only a full refresh attaches the three listeners, so later item changes leave them in
        // place.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnAccept.setOnClickListener(onAcceptClick);
            this.ivChecked.setOnClickListener(onCheckClick);
            this.cardView.setOnClickListener(onCardClick);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // All seven writes happen in the same pass. A row given a new item has its icon, both
            // images, the title, family name, possibility and full title taken from that one item;
            // photoImage and plantImage get the same image value.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivChecked, ivCheckedJavaLangObjectDrawableItemIsCheckedDrawableRDrawableIcCheckCircleJavaLangObjectDrawableRDrawableIcCircle);
            com.valdelio.plantsnap2.utils.BindingUtils.loadImage(this.photoImage, itemImage);
            com.valdelio.plantsnap2.utils.BindingUtils.setTitle(this.titleText, itemName, false);
            com.valdelio.plantsnap2.utils.BindingUtils.setFamilyName(this.nameText, itemName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.possibilityText, stringNullMergedToStirng);
            com.valdelio.plantsnap2.utils.BindingUtils.loadImage(this.plantImage, itemImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fullTitleText, concat1);
        }
    }
    /**
     * Every source id runs the same steps: read item, position and listener, and if a listener
     * exists call onItemClick with the clicked view. The receiver tells card, accept and check
     * apart by that view. A null listener makes the click do nothing; a null item or position is
     * passed through as is.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.valdelio.plantsnap2.model.SuggestionModel item = mItem;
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
                com.valdelio.plantsnap2.model.SuggestionModel item = mItem;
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
                com.valdelio.plantsnap2.model.SuggestionModel item = mItem;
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
    public static AdapterSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the parent, so attachToRoot decides whether the row is
        // added to root.
        return (AdapterSuggestionListBinding)DataBindingUtil.<AdapterSuggestionListBinding>inflate(inflater, R.layout.adapter_suggestion_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterSuggestionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSuggestionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the detached view.
        return bind(inflater.inflate(R.layout.adapter_suggestion_list, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterSuggestionListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterSuggestionListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's tag; any other view throws a
        // RuntimeException that includes the tag it found.
        if (!"layout/adapter_suggestion_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterSuggestionListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
        flag 4 (0x10L): item.isChecked ? @drawable/ic_check_circle : @drawable/ic_circle
        flag 5 (0x20L): item.isChecked ? @drawable/ic_check_circle : @drawable/ic_circle
    flag mapping end*/
}
