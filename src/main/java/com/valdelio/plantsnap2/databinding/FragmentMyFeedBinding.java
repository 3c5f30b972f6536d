/*
 * Wraps the fragment_my_feed layout in a binding that exposes its RecyclerView as the public
 * recyclerView field. The static block maps the list's id to array slot 1. The constructor passes
 * that map to mapBindings, which walks the inflated tree, puts the root FrameLayout in slot 0 and
 * the list in slot 1, and then casts each slot into its field. Every inflate and bind overload
 * reaches the constructor only after bind or DataBindingUtil has matched the root to this layout.
 * A single dirty-flag word, guarded by synchronized(this), records whether a rebind is pending.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valdelio.plantsnap2.R;

/**
 * Binding for fragment_my_feed with no layout variables; it only holds the list.
 */
public class FragmentMyFeedBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * -1L sets every bit, so the binding reports pending work from the start; invalidateAll later
     * narrows it to the single flag 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        // Each value is the slot the constructor reads for that view.
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    public FragmentMyFeedBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 2 is slot 0 for the root plus the id above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Slot 0 always holds the root view. If the layout's root were not a FrameLayout, this
        // cast would throw ClassCastException while the binding is built.
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's layout tag means that a second bind on the same view finds no
        // matching tag and throws.
        this.mboundView0.setTag(null);
        // The index matches the 1 stored for R.id.recyclerView in the static block. Changing one
        // without the other would cast the wrong slot.
        this.recyclerView = (RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule a pass that ends in executeBindings, which here only
        // clears the flags.
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to the views; only the flags are cleared.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from R.layout.fragment_my_feed, so this cast
        // holds only while that layout maps to this class.
        return (FragmentMyFeedBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my_feed, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMyFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and false gives a detached tree whose root still carries
        // the layout tag that bind checks.
        return bind(inflater.inflate(R.layout.fragment_my_feed, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMyFeedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_my_feed is refused instead of being cast into these fields.
        if ("layout/fragment_my_feed_0".equals(view.getTag())) {
            return new FragmentMyFeedBinding(bindingComponent, view);
        }
        // The message includes the actual tag, which shows what the view was inflated from or that
        // it was already bound.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
