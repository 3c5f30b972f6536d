/*
 * Gives typed access to the email and password inputs, the sign-in button and the go-to-sign-up
 * text of the fragment_sign_in layout through public fields. The static block numbers those ids 1
 * to 4. The constructor hands that numbering to mapBindings, which fills a 5-slot array from the
 * inflated tree, with the root LinearLayout in slot 0, and then casts each slot into its field.
 * Every inflate and bind overload reaches the constructor only after the root's layout tag has
 * matched. A single dirty-flag word, read and written under synchronized(this), is the binding's
 * only mutable state.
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
import android.widget.TextView;

import com.valdelio.plantsnap2.R;

/**
 * Binding for fragment_sign_in with no layout variables; it only holds references to the views
 * that have ids.
 */
public class FragmentSignInBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnSignIn;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etPassword;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1L sets every bit, so the binding reports pending work from creation until executeBindings
     * writes 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView tvGoSignUp;

    static {
        // Each value is the slot the constructor reads for that view. For example, R.id.etPassword
        // maps to 2 and is read as bindings[2].
        sViewsWithIds.put(R.id.etEmail, 1);
        sViewsWithIds.put(R.id.etPassword, 2);
        sViewsWithIds.put(R.id.btnSignIn, 3);
        sViewsWithIds.put(R.id.tvGoSignUp, 4);
    }

    public FragmentSignInBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is slot 0 for the root plus the four ids in the static block. Adding an id means
        // raising this count and adding a cast.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // R.id.btnSignIn was stored as 3, so slot 3 is cast to Button. A view of another type
        // under that id throws ClassCastException here.
        this.btnSignIn = (Button) bindings[3];
        this.etEmail = (EditText) bindings[1];
        this.etPassword = (EditText) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's layout tag means a second bind on this view finds no matching tag
        // and throws.
        this.mboundView0.setTag(null);
        this.tvGoSignUp = (TextView) bindings[4];
        setRootTag(root);
        // Runs after setRootTag, so the first rebind it requests sees a complete, registered
        // binding.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule a pass that ends in executeBindings.
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means pending, so both -1L and 1 read as true.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables. Any id is reported as accepted and nothing is stored, so no
        // later binding changes.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change marks this binding dirty.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Nothing is bound to the views. Clearing the flags under the lock makes
            // hasPendingBindings report false after this pass.
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from R.layout.fragment_sign_in, and the cast
        // relies on that being this class.
        return (FragmentSignInBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_sign_in, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent with false inflates a detached tree, and bind then checks its root tag.
        return bind(inflater.inflate(R.layout.fragment_sign_in, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentSignInBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSignInBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_sign_in is refused here instead of being cast into
        // these fields.
        if ("layout/fragment_sign_in_0".equals(view.getTag())) {
            return new FragmentSignInBinding(bindingComponent, view);
        }
        // An untagged view yields "view tag isn't correct on view:null", because concatenation
        // prints a null tag as "null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
