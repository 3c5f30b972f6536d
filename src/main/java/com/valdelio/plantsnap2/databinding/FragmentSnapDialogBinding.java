/*
 * Binds the views of the snap dialog layout, so the dialog code reaches its buttons, close button,
 * image and RecyclerView through public final fields. The static table gives each view id a slot
 * from 1 to 5. The constructor reads the six-slot array the data-binding library builds and keeps
 * slot 0 as the private root. There are no layout variables, so setVariable, onFieldChange and
 * executeBindings change nothing on screen, and the long flag only tells hasPendingBindings
 * whether a rebind was requested. Entry is through inflate or bind; bind rejects a view without
 * this layout's tag.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdelio.plantsnap2.R;

public class FragmentSnapDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table for the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnDecline;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final ImageButton ibClose;
    @NonNull
    public final ImageView ivPicture;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 has every bit set, so the binding counts as pending before invalidateAll first sets it to
     * 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RecyclerView recyclerView;

    static {
        // R.id.recyclerView at 5 is the top slot, matching the size 6 given to mapBindings; a view
        // given slot 6 would need that size raised to 7.
        sViewsWithIds.put(R.id.ibClose, 1);
        sViewsWithIds.put(R.id.btnSubmit, 2);
        sViewsWithIds.put(R.id.btnDecline, 3);
        sViewsWithIds.put(R.id.ivPicture, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    public FragmentSnapDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 5 are filled; a view of the wrong type at a slot makes its cast below throw
        // ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btnDecline = (Button) bindings[3];
        this.btnSubmit = (Button) bindings[2];
        this.ibClose = (ImageButton) bindings[1];
        this.ivPicture = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind matched, before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.recyclerView = (RecyclerView) bindings[5];
        setRootTag(root);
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
            // Any bit left set, including the initial -1, means a rebind is pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and keeps no value.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so this never asks for a rebind.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clears the pending flag and writes no view.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSnapDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent and returns the binding.
        return (FragmentSnapDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_snap_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSnapDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root's tag.
        return bind(inflater.inflate(R.layout.fragment_snap_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSnapDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Views without this exact tag cause a RuntimeException that shows the tag found.
        if ("layout/fragment_snap_dialog_0".equals(view.getTag())) {
            return new FragmentSnapDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
