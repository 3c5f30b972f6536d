/*
 * Wraps the plant-details dialog layout so callers reach its views through typed fields instead of
 * looking them up by id. The static block gives each view id a slot number, and the constructor
 * has the data-binding library fill an array with the views found in the tree. It then casts each
 * slot into a field, keeping slot 0 privately as the root RelativeLayout. The layout has no
 * variables, so the dirty-flag methods only track whether a rebind was requested and clear that
 * request without changing any view. Overloads of inflate that take a parent hand off to
 * DataBindingUtil; the others inflate the layout themselves and pass it to bind, which checks the
 * root's layout tag before constructing.
 */
package com.valdelio.plantsnap2.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valdelio.plantsnap2.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Holds one final field per view that has an id in the layout; each is assigned once in the
 * constructor from the bindings array and never reassigned.
 */
public class FragmentPlantDetailsDialogBinding extends ViewDataBinding {
    /**
     * Null because nothing is pulled in from other layouts, so mapBindings has no included
     * bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot table the constructor reads: for example R.id.tvKingdom maps to 12, so bindings[12]
     * becomes tvKingdom. Slots must stay below the size of 30 passed to mapBindings, and slot 0 is
     * taken by the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView bigTitle;
    @NonNull
    public final FloatingActionMenu fabMenu;
    @NonNull
    public final FloatingActionButton fabNote;
    @NonNull
    public final FloatingActionButton fabShare;
    @NonNull
    public final android.support.design.widget.FloatingActionButton floatingActionButton;
    @NonNull
    public final ViewPager imageSlider;
    @NonNull
    public final ImageView ivPicture;
    @NonNull
    public final ImageView ivUserSnap;
    /**
     * Root view from slot 0; it is kept private and used only to clear its tag.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts at -1 so every bit is set and the binding reads as pending from the start; any
     * nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView noData;
    @NonNull
    public final LinearLayout notesLayout;
    @NonNull
    public final ScrollView plantDetail;
    @NonNull
    public final LinearLayout sliderDots;
    @NonNull
    public final TextView tvClass;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvDivision;
    @NonNull
    public final TextView tvDuration;
    @NonNull
    public final TextView tvFamily;
    @NonNull
    public final TextView tvGenus;
    @NonNull
    public final TextView tvHabitat;
    @NonNull
    public final TextView tvKingdom;
    @NonNull
    public final TextView tvNotes;
    @NonNull
    public final TextView tvOrder;
    @NonNull
    public final TextView tvSpecies;
    @NonNull
    public final TextView tvSubClass;
    @NonNull
    public final TextView tvSubKingdom;
    @NonNull
    public final TextView tvSuperDivision;
    @NonNull
    public final TextView tvSymbol;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvUrl;

    static {
        sViewsWithIds.put(R.id.plantDetail, 1);
        sViewsWithIds.put(R.id.image_slider, 2);
        sViewsWithIds.put(R.id.slider_dots, 3);
        sViewsWithIds.put(R.id.ivPicture, 4);
        sViewsWithIds.put(R.id.floatingActionButton, 5);
        sViewsWithIds.put(R.id.fab_menu, 6);
        sViewsWithIds.put(R.id.fab_note, 7);
        sViewsWithIds.put(R.id.fab_share, 8);
        sViewsWithIds.put(R.id.ivUserSnap, 9);
        sViewsWithIds.put(R.id.bigTitle, 10);
        sViewsWithIds.put(R.id.tvSpecies, 11);
        sViewsWithIds.put(R.id.tvKingdom, 12);
        sViewsWithIds.put(R.id.notesLayout, 13);
        sViewsWithIds.put(R.id.tvNotes, 14);
        sViewsWithIds.put(R.id.tvSubKingdom, 15);
        sViewsWithIds.put(R.id.tvSuperDivision, 16);
        sViewsWithIds.put(R.id.tvDivision, 17);
        sViewsWithIds.put(R.id.tvClass, 18);
        sViewsWithIds.put(R.id.tvSubClass, 19);
        sViewsWithIds.put(R.id.tvHabitat, 20);
        sViewsWithIds.put(R.id.tvOrder, 21);
        sViewsWithIds.put(R.id.tvFamily, 22);
        sViewsWithIds.put(R.id.tvGenus, 23);
        sViewsWithIds.put(R.id.tvDuration, 24);
        sViewsWithIds.put(R.id.tvTitle, 25);
        sViewsWithIds.put(R.id.tvSymbol, 26);
        sViewsWithIds.put(R.id.tv_description, 27);
        sViewsWithIds.put(R.id.tvUrl, 28);
        sViewsWithIds.put(R.id.noData, 29);
    }

    public FragmentPlantDetailsDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 30 is one more than the highest slot (29, for noData), so the array covers slots 0 to
        // 29. If the view at a slot is not of its field's type, the matching cast below throws
        // ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.bigTitle = (TextView) bindings[10];
        this.fabMenu = (FloatingActionMenu) bindings[6];
        this.fabNote = (FloatingActionButton) bindings[7];
        this.fabShare = (FloatingActionButton) bindings[8];
        this.floatingActionButton = (android.support.design.widget.FloatingActionButton) bindings[5];
        this.imageSlider = (ViewPager) bindings[2];
        this.ivPicture = (ImageView) bindings[4];
        this.ivUserSnap = (ImageView) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // bindings[0] is the root view itself; this drops the layout tag that bind matched, before
        // setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.noData = (TextView) bindings[29];
        this.notesLayout = (LinearLayout) bindings[13];
        this.plantDetail = (ScrollView) bindings[1];
        this.sliderDots = (LinearLayout) bindings[3];
        this.tvClass = (TextView) bindings[18];
        this.tvDescription = (TextView) bindings[27];
        this.tvDivision = (TextView) bindings[17];
        this.tvDuration = (TextView) bindings[24];
        this.tvFamily = (TextView) bindings[22];
        this.tvGenus = (TextView) bindings[23];
        this.tvHabitat = (TextView) bindings[20];
        this.tvKingdom = (TextView) bindings[12];
        this.tvNotes = (TextView) bindings[14];
        this.tvOrder = (TextView) bindings[21];
        this.tvSpecies = (TextView) bindings[11];
        this.tvSubClass = (TextView) bindings[19];
        this.tvSubKingdom = (TextView) bindings[15];
        this.tvSuperDivision = (TextView) bindings[16];
        this.tvSymbol = (TextView) bindings[26];
        this.tvTitle = (TextView) bindings[25];
        this.tvUrl = (TextView) bindings[28];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings is true right after
        // construction until executeBindings runs.
        invalidateAll();
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit is enough because no variable needs its own bit.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including the initial -1, counts as pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id and stores nothing, so setting a variable never
        // changes a view.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // Only consumes the pending flag under the lock. No view is written, so the views keep
        // whatever the layout and the calling code gave them.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the library's default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and returns the binding; attachToRoot
        // decides whether the inflated view is added to root.
        return (FragmentPlantDetailsDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_plant_details_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the root's layout_* attributes are not
        // resolved against a parent. The view then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_plant_details_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the library's default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPlantDetailsDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws, with the tag
        // it found in the message.
        if ("layout/fragment_plant_details_dialog_0".equals(view.getTag())) {
            return new FragmentPlantDetailsDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
