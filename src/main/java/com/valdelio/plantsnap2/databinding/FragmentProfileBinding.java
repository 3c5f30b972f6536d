/*
 * Gives a caller typed references to the profile image, three text inputs and four buttons of the
 * fragment_profile layout, without binding any data to them. The static block assigns each view id
 * a slot from 1 to 8. The constructor passes this map to mapBindings, which fills a 9-slot array
 * from the inflated tree with the ScrollView root in slot 0, and then casts each slot into its
 * field. All inflate and bind overloads reach the constructor only after the root's layout tag has
 * been checked. Synchronized access to one dirty-flag word is the binding's only shared state.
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
import android.widget.ScrollView;

import com.valdelio.plantsnap2.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for fragment_profile with no layout variables; it only holds references to the views that
 * have ids.
 */
public class FragmentProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btnChangePwd;
    @NonNull
    public final Button btnFgtPwd;
    @NonNull
    public final Button btnUpdate;
    @NonNull
    public final Button deleteAcnt;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etLastName;
    /**
     * The type comes from the de.hdodenhof circleimageview library, so the view with this id must
     * be that class or the constructor's cast fails.
     */
    @NonNull
    public final CircleImageView ivProfile;
    /**
     * -1L has every bit set, so a new binding reports pending work until executeBindings writes 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView mboundView0;

    static {
        // Each value is the slot the constructor reads for that view.
        sViewsWithIds.put(R.id.ivProfile, 1);
        sViewsWithIds.put(R.id.etFirstName, 2);
        sViewsWithIds.put(R.id.etLastName, 3);
        sViewsWithIds.put(R.id.etEmail, 4);
        sViewsWithIds.put(R.id.btnUpdate, 5);
        sViewsWithIds.put(R.id.btnChangePwd, 6);
        sViewsWithIds.put(R.id.btnFgtPwd, 7);
        sViewsWithIds.put(R.id.deleteAcnt, 8);
    }

    public FragmentProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 is slot 0 for the root plus the 8 ids above.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnChangePwd = (Button) bindings[6];
        // R.id.btnFgtPwd was stored as 7, so slot 7 is cast to Button. Changing the number in the
        // static block without changing this index would cast the wrong view.
        this.btnFgtPwd = (Button) bindings[7];
        this.btnUpdate = (Button) bindings[5];
        this.deleteAcnt = (Button) bindings[8];
        this.etEmail = (EditText) bindings[4];
        this.etFirstName = (EditText) bindings[2];
        this.etLastName = (EditText) bindings[3];
        // Slot 1 holds the image view mapped first in the static block.
        this.ivProfile = (CircleImageView) bindings[1];
        this.mboundView0 = (ScrollView) bindings[0];
        // Clearing the root's tag means a second bind on this view fails the tag check and throws
        // instead of wrapping the same tree twice.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after setRootTag, so the rebind it requests starts from a binding that is already
        // registered on the root.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule the pass that ends in executeBindings, which here only
        // resets the flags.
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
        // False means no observed field change can make this binding dirty.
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
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class from R.layout.fragment_profile, and the cast
        // relies on that class being this one.
        return (FragmentProfileBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and false, so the root stays detached, then checks its tag
        // in bind.
        return bind(inflater.inflate(R.layout.fragment_profile, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from fragment_profile is refused instead of being cast into these fields.
        if ("layout/fragment_profile_0".equals(view.getTag())) {
            return new FragmentProfileBinding(bindingComponent, view);
        }
        // The message carries the actual tag. For an untagged view it ends in "null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
