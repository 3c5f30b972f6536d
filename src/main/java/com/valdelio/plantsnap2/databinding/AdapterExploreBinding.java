/*
 * Connects one adapter_explore card, made of a card view, an image and a title, to a plant item, a
 * click listener and a position. Each setter stores its value, marks a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and updates only the views
 * they cover. A click on the card goes through mCallback7 into _internalCallbackOnClick, which
 * reads the current item, listener and position at click time. The static inflate and bind methods
 * build an instance from the layout or from an existing view tagged as its root.
 */
package com.valdelio.plantsnap2.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.valdelio.plantsnap2.BR;

public class AdapterExploreBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    @Nullable
    private com.valdelio.plantsnap2.model.PlantModel mItem;
    @Nullable
    private com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener mListener;
    @Nullable
    private java.lang.Integer mPosition;
    // OnClickListener
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = -1L;

    public AdapterExploreBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's three bound views in order: index 0 is the card, 1 the image and 2
        // the title.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first binding, so the click listener gets attached even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them, leaving only the full-refresh
                // bit. executeBindings treats that bit as needing both the click listener and the
                // item views refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than item, listener or position, so callers can tell that
        // the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.valdelio.plantsnap2.model.PlantModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.valdelio.plantsnap2.model.PlantModel Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Nullable
    public com.valdelio.plantsnap2.model.PlantModel getItem() {
        return mItem;
    }
    public void setListener(@Nullable com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // The listener and position bits trigger a rebind but update no view in
            // executeBindings, since both values are read only when the card is clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Nullable
    public com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener getListener() {
        return mListener;
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes inside a PlantModel do not refresh the card by
        // themselves; setItem must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called during the update marks a
        // new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdelio.plantsnap2.model.PlantModel item = mItem;
        com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;
        java.lang.String androidDatabindingItemImage = null;
        java.lang.String androidDatabindingItemTitle = null;
        java.lang.Integer position = mPosition;


        // 0x9 covers item (0x1) or full refresh (0x8). With a null item, the image and title are
        // bound as null.
        if ((dirtyFlags & 0x9L) != 0) {
                if (item != null) {
                    // read item.image
                    androidDatabindingItemImage = item.image;
                    // read item.title
                    androidDatabindingItemTitle = item.title;
                }
        }
        // The click listener is attached only on a full refresh, since mCallback7 is final and
        // never changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // For example, setItem alone leaves the flags at 0x1, and 0x1 & 0x9 is nonzero, so the
            // image and title update while the click listener is left as it is.
            com.valdelio.plantsnap2.utils.BindingUtils.loadImages(this.mboundView1, androidDatabindingItemImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, androidDatabindingItemTitle);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        com.valdelio.plantsnap2.model.PlantModel item = mItem;
        // localize variables for thread safety
        java.lang.Integer position = mPosition;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.valdelio.plantsnap2.utils.Events.RecyclerViewClickListener listener = mListener;

        listenerJavaLangObjectNull = (listener) != (null);
        // A click with no listener set does nothing, and item and position may still be null when
        // passed on.
        if (listenerJavaLangObjectNull) {

            listener.onItemClick(callbackArg_0, item, position);
        }
    }

    @NonNull
    public static AdapterExploreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterExploreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<AdapterExploreBinding>inflate(inflater, com.valdelio.plantsnap2.R.layout.adapter_explore, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AdapterExploreBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterExploreBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.valdelio.plantsnap2.R.layout.adapter_explore, null, false), bindingComponent);
    }
    @NonNull
    public static AdapterExploreBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AdapterExploreBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag marks it as the adapter_explore root is accepted; any other view
        // causes a RuntimeException.
        if (!"layout/adapter_explore_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdapterExploreBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
    flag mapping end*/
}
