/*
 * Gives typed access to the image, instruction text, two lists and decline button of the
 * fragment_categorized_dialog view tree. inflate and bind bring a tagged root to the constructor,
 * which reads each view from the mapBindings slot set for its id in the static block. The binding
 * does not fill the lists or set any text; callers do that through the public fields. The rebind
 * cycle only sets and clears mDirtyFlags.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;

/**
 * Binding for fragment_categorized_dialog with no layout variables; it only holds references to
 * the views that have ids.
 */
public class FragmentCategorizedDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnDecline;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView instruction;
    /**
     * Holds -1 until invalidateAll in the constructor sets it to 1; executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Exposed so callers can work with this container directly; the binding itself never changes
     * it.
     */
    @NonNull
    public final LinearLayout mightAlsoLayout;
    /**
     * The binding does not attach adapters or layout managers to either list.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView recyclerViewHorizontal;

    static {
        // Each value is the slot the constructor reads for that view.
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.instruction, 2);
        sViewsWithIds.put(R.id.recyclerViewHorizontal, 3);
        sViewsWithIds.put(R.id.mightAlsoLayout, 4);
        sViewsWithIds.put(R.id.recyclerView, 5);
        // Slots need not follow the field order, because the constructor reads by these numbers;
        // for example, btnDecline comes from slot 6.
        sViewsWithIds.put(R.id.btnDecline, 6);
    }

    public FragmentCategorizedDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 is slot 0 for the root plus the 6 ids above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // A layout view whose class differs from the cast fails here with ClassCastException.
        this.btnDecline = (Button) bindings[6];
        this.imageView = (ImageView) bindings[1];
        this.instruction = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag; setRootTag below stores this binding on the root instead.
        this.mboundView0.setTag(null);
        this.mightAlsoLayout = (LinearLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.recyclerViewHorizontal = (RecyclerView) bindings[3];
        setRootTag(root);
        // Sets the flag and schedules a rebind once every field is assigned.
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
            // True whenever mDirtyFlags is nonzero, for example right after construction.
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
        // No fields are observed, so no change leads to a rebind.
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
    public static FragmentCategorizedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategorizedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, adding the tree to root only if
        // attachToRoot is true, and builds the binding.
        return (FragmentCategorizedDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_categorized_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCategorizedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategorizedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and checks the tag through bind.
        return bind(inflater.inflate(R.layout.fragment_categorized_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCategorizedDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategorizedDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_categorized_dialog is refused instead of being cast into these fields.
        if ("layout/fragment_categorized_dialog_0".equals(view.getTag())) {
            return new FragmentCategorizedDialogBinding(bindingComponent, view);
        }
        // The message includes the tag found, which is null when the view has no tag.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
