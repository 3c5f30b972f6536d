/*
 * Gives typed access to the views of the snap layout, among them a Lottie animation view and a
 * RecyclerView, so the screen's code can reach them without id lookups. A static id-to-slot table
 * tells the data-binding library where to place each view in an eight-slot array, and the
 * constructor casts those slots into final fields. The layout has no variables, so the dirty flag
 * only records that a rebind was requested, and executeBindings just clears it. Entry is through
 * inflate or bind; bind accepts only a view tagged as this layout's root.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.valdelio.plantsnap2.R;

public class FragmentSnapBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageButton btnGallery;
    @NonNull
    public final Button btnWatchDemo;
    @NonNull
    public final LinearLayout emptySnapsMessageLayout;
    @NonNull
    public final TextView galleryLabel;
    @NonNull
    public final TextView instructionMessage;
    @NonNull
    public final LottieAnimationView ivCamIcon;
    /**
     * Slot 0 holds the root LinearLayout; it stays private.
     */
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 sets every bit, so a binding reads as pending from the start; the constructor then sets
     * it to 1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final RecyclerView snapRecyclerView;

    static {
        sViewsWithIds.put(R.id.ivCamIcon, 1);
        sViewsWithIds.put(R.id.gallery_label, 2);
        sViewsWithIds.put(R.id.btnGallery, 3);
        sViewsWithIds.put(R.id.emptySnapsMessageLayout, 4);
        sViewsWithIds.put(R.id.instructionMessage, 5);
        sViewsWithIds.put(R.id.btnWatchDemo, 6);
        sViewsWithIds.put(R.id.snapRecyclerView, 7);
    }

    public FragmentSnapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 7 are filled. A view whose type differs from its field makes its cast below
        // throw ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnGallery = (ImageButton) bindings[3];
        this.btnWatchDemo = (Button) bindings[6];
        this.emptySnapsMessageLayout = (LinearLayout) bindings[4];
        this.galleryLabel = (TextView) bindings[2];
        this.instructionMessage = (TextView) bindings[5];
        this.ivCamIcon = (LottieAnimationView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag that bind matched, before setRootTag links this binding to the root
        // view.
        this.mboundView0.setTag(null);
        this.snapRecyclerView = (RecyclerView) bindings[7];
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true until executeBindings runs.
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
            // Any nonzero flag, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables: every id is accepted and the value is discarded.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // Consumes the pending flag without touching any view, so hasPendingBindings turns false
        // after this runs.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSnapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and returns the binding; attachToRoot
        // decides whether the view joins root.
        return (FragmentSnapBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_snap, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSnapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then checked by bind, which throws if the root lacks this
        // layout's tag.
        return bind(inflater.inflate(R.layout.fragment_snap, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSnapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSnapBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A wrong tag, such as one from a view of a different layout, throws RuntimeException
        // naming the tag it found.
        if ("layout/fragment_snap_0".equals(view.getTag())) {
            return new FragmentSnapBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
