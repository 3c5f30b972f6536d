/*
 * Gives typed access to the input field and two buttons of the dialog_suggest_name view tree. A
 * view reaches the constructor through inflate or bind. The constructor walks the tree once with
 * mapBindings and reads each view from the slot set for its id in the static block, then keeps the
 * references in final fields. With no variables, invalidateAll and executeBindings only set and
 * clear mDirtyFlags, so calling them never changes what the views show.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valdelio.plantsnap2.R;

/**
 * Binding for dialog_suggest_name with no layout variables; it only holds references to the views
 * that have ids.
 */
public class DialogSuggestNameBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnCancelSuggestionName;
    @NonNull
    public final Button btnSubmit;
    /**
     * Whatever the user types stays in this view; the binding neither reads nor writes its text.
     */
    @NonNull
    public final EditText etUserInput;
    /**
     * All bits are set until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Each value is the slot the constructor reads for that view.
        sViewsWithIds.put(R.id.etUserInput, 1);
        sViewsWithIds.put(R.id.btnCancelSuggestionName, 2);
        // Adding a view here needs a new slot number and a larger array size in the constructor.
        sViewsWithIds.put(R.id.btnSubmit, 3);
    }

    public DialogSuggestNameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 is slot 0 for the root plus the 3 ids above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or construction fails with
        // ClassCastException.
        this.btnCancelSuggestionName = (Button) bindings[2];
        this.btnSubmit = (Button) bindings[3];
        this.etUserInput = (EditText) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, because the rebind it schedules may run
        // executeBindings.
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
            // Nonzero means a rebind has been requested but executeBindings has not yet cleared
            // it.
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
        // Nothing is observed, so this never asks for a rebind.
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
    public static DialogSuggestNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSuggestNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is true the new tree is added to root; either way DataBindingUtil
        // builds the binding.
        return (DialogSuggestNameBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_suggest_name, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogSuggestNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSuggestNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent, then routes the tree through bind, which checks the layout
        // tag.
        return bind(inflater.inflate(R.layout.dialog_suggest_name, null, false), bindingComponent);
    }

    @NonNull
    public static DialogSuggestNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSuggestNameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from dialog_suggest_name is refused instead of being cast into these fields.
        if ("layout/dialog_suggest_name_0".equals(view.getTag())) {
            return new DialogSuggestNameBinding(bindingComponent, view);
        }
        // Reports the tag actually found, so a view from the wrong layout can be spotted.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
