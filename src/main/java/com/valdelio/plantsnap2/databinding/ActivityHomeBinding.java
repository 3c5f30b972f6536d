/*
 * Finds the drawer root, toolbar, fragment container and drawer list once, in the constructor,
 * through mapBindings. It keeps them as fields. With no layout variables, the dirty flag only
 * tracks whether a rebind is pending, and executeBindings just clears it. Every inflate and bind
 * overload ends in the tag-checked bind or in DataBindingUtil.inflate.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valdelio.plantsnap2.R;

/**
 * Binding for activity_home with no layout variables: the drawer root, the toolbar, the fragment
 * container and the drawer list.
 */
public class ActivityHomeBinding extends ViewDataBinding {
    /**
     * No include layouts, so mapBindings gets no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout homeContainer;
    /**
     * Starts with every bit set. invalidateAll lowers it to 1 and executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ListView navigationList;
    @NonNull
    public final Toolbar toolbar;

    static {
        // Each value is the slot the constructor reads for that view.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.home_container, 2);
        sViewsWithIds.put(R.id.navigationList, 3);
    }

    public ActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observed fields, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // 4 is slot 0 for the root plus the 3 ids above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.drawerLayout = (DrawerLayout) bindings[0];
        // Clears the layout tag that bind just checked, now that the views are mapped.
        this.drawerLayout.setTag(null);
        // Each cast depends on the slot numbers in the static block; swapping two of those numbers
        // would fail here with a ClassCastException.
        this.homeContainer = (FrameLayout) bindings[2];
        this.navigationList = (ListView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        // Attaches this binding to the root view so it can later be looked up from the view.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings returns true until
        // the first executeBindings.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The rebind runs later, on the binding's own schedule, not inside this call.
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left set means executeBindings has not run since the last invalidation.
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
        // There are no observable fields, so no field change ever asks for a rebind.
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
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component set in DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and then builds this binding for it, optionally
        // attaching to root.
        return (ActivityHomeBinding) DataBindingUtil.inflate(inflater, R.layout.activity_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through the same tag check as bind.
        return bind(inflater.inflate(R.layout.activity_home, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view) {
        // The default component is used when none is passed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from activity_home is refused instead of being cast into these fields.
        if ("layout/activity_home_0".equals(view.getTag())) {
            return new ActivityHomeBinding(bindingComponent, view);
        }
        // The message includes the tag the view actually carries, to show which layout it came
        // from.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
