/*
 * Wraps an inflated dialog_image_chooser layout and exposes its camera and gallery buttons so the
 * caller can attach a click handler to each. No data is bound: setVariable stores nothing and
 * executeBindings only clears the flag that invalidateAll sets. The static inflate and bind
 * helpers build instances, and bind accepts only a root carrying this layout's tag.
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
import android.widget.LinearLayout;

import com.valdelio.plantsnap2.R;

/**
 * Binding for dialog_image_chooser, the camera/gallery chooser shown by Utility.showImageChooserDialog.
 * It has no layout variables; it only holds references to the views that have ids.
 */
public class DialogImageChooserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id'd views that carry no binding expression to array slots. Slot 0 is the tagged
     * root, so the two buttons take slots 1 and 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnCamera;
    @NonNull
    public final Button btnGallery;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Holds 1 after invalidateAll and 0 after executeBindings. Those are the only values it takes
     * once construction finishes.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.btnCamera, 1);
        sViewsWithIds.put(R.id.btnGallery, 2);
    }

    public DialogImageChooserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // A size of 3 covers slots 0 to 2. Another id'd view would need a bigger size and a
        // matching put in the static block.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.btnCamera = (Button) bindings[1];
        this.btnGallery = (Button) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root had a binding tag to clear, because the buttons were located by id.
        this.mboundView0.setTag(null);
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
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id without storing anything, since the layout defines no variables.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // With no expressions to apply, clearing the flag is the whole pass, and
        // hasPendingBindings then returns false.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static DialogImageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogImageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (DialogImageChooserBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_image_chooser, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogImageChooserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogImageChooserBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so parent layout params are not applied before bind validates the
        // tag.
        return bind(inflater.inflate(R.layout.dialog_image_chooser, null, false), bindingComponent);
    }

    @NonNull
    public static DialogImageChooserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogImageChooserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view lacking this layout's tag throws a RuntimeException instead of being mapped.
        if ("layout/dialog_image_chooser_0".equals(view.getTag())) {
            return new DialogImageChooserBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
