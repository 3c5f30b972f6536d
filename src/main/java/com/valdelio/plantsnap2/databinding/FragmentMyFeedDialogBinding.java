/*
 * Binds the root of the fragment_my_feed_dialog layout, the only view the binding knows. Creation
 * always passes through bind, either directly or through DataBindingUtil.inflate, and bind accepts
 * only a root whose tag names this layout. The constructor clears that tag, registers the binding
 * on the root and marks everything dirty. Afterwards the dirty-flag word alone tracks whether
 * executeBindings still has to run, and every read and write of it happens under
 * synchronized(this).
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.R;

/**
 * Binding for fragment_my_feed_dialog, a layout with only its root view and no variables.
 */
public class FragmentMyFeedDialogBinding extends ViewDataBinding {
    /**
     * Every bit is set at first, so hasPendingBindings is true from creation until the first
     * executeBindings clears the word to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentMyFeedDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root is the only view; its layout tag is cleared before the binding is stored on it.
        root.setTag(null);
        // The binding is stored here after the plain tag was cleared, so the root can no longer
        // pass bind's tag check a second time.
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so the first pass is scheduled without the
        // caller having to ask for it.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A check of nonzero against zero, so both -1L and 1 read as pending.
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
        // False here means a field change never marks this binding dirty.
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
    public static FragmentMyFeedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The binding class returned depends on R.layout.fragment_my_feed_dialog, so the cast to
        // this class holds only for that layout.
        return (FragmentMyFeedDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_my_feed_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentMyFeedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false leaves the inflated root detached, and the tag check in bind
        // still applies.
        return bind(inflater.inflate(R.layout.fragment_my_feed_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentMyFeedDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentMyFeedDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_my_feed_dialog is refused instead of being cast into these fields.
        if ("layout/fragment_my_feed_dialog_0".equals(view.getTag())) {
            return new FragmentMyFeedDialogBinding(bindingComponent, view);
        }
        // A view with no tag produces the text "view tag isn't correct on view:null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
