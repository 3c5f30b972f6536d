/*
 * Maps the app's layouts to their data-binding objects by two keys: a view tag string and an
 * integer layout resource id. getLayoutId turns a tag of the form "layout/<layout name>_0" into
 * the matching R.layout id. getDataBinder takes such an id, together with a root view and a
 * binding component, and hands them to the matching binding class's static bind method.
 * convertBrIdToString turns small integer ids into names from a fixed static array in a nested
 * holder class. The class keeps no instance state. Unknown input gives 0 or null rather than an
 * exception, so callers must check both results.
 */
package android.databinding;

import android.view.View;

import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.databinding.ActivityHomeBinding;
import com.valdelio.plantsnap2.databinding.ActivityZoomBinding;
import com.valdelio.plantsnap2.databinding.AdapterExploreBinding;
import com.valdelio.plantsnap2.databinding.AdapterHorizontalSuggestionListBinding;
import com.valdelio.plantsnap2.databinding.AdapterMyFeedBinding;
import com.valdelio.plantsnap2.databinding.AdapterRecentSnapsBinding;
import com.valdelio.plantsnap2.databinding.AdapterSuggestionListBinding;
import com.valdelio.plantsnap2.databinding.AdapterTrendingBinding;
import com.valdelio.plantsnap2.databinding.DialogForceLoginBinding;
import com.valdelio.plantsnap2.databinding.DialogImageChooserBinding;
import com.valdelio.plantsnap2.databinding.DialogSnapAcceptedBinding;
import com.valdelio.plantsnap2.databinding.DialogSubscriptionInfoBinding;
import com.valdelio.plantsnap2.databinding.DialogSuggestNameBinding;
import com.valdelio.plantsnap2.databinding.FragmentAboutBinding;
import com.valdelio.plantsnap2.databinding.FragmentCategorizedDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentDemoVideoDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentExploreBinding;
import com.valdelio.plantsnap2.databinding.FragmentInfoSliderDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentMyFeedBinding;
import com.valdelio.plantsnap2.databinding.FragmentMyFeedDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentPlantDetailsDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentPrivacyDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentProfileBinding;
import com.valdelio.plantsnap2.databinding.FragmentResetPasswordDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentSignInBinding;
import com.valdelio.plantsnap2.databinding.FragmentSignUpBinding;
import com.valdelio.plantsnap2.databinding.FragmentSnapBinding;
import com.valdelio.plantsnap2.databinding.FragmentSnapDialogBinding;
import com.valdelio.plantsnap2.databinding.FragmentTrendingBinding;
import com.valdelio.plantsnap2.databinding.FragmentWalkthroughDialogBinding;
import com.valdelio.plantsnap2.databinding.LayoutEditNotesBinding;
import com.valdelio.plantsnap2.databinding.LayoutSubscribeNoticeBinding;
import com.valdelio.plantsnap2.databinding.LayoutSubscriptionTypeBinding;

/**
 * Package-private, so only code in the android.databinding package can reach it; the public
 * no-argument constructor does no work, so a new instance can be made freely and every instance
 * behaves the same.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 21;
  public DataBinderMapper() {
  }
  /**
   * Finds the binding for an exact layout id and passes the view and component unchanged to that
   * layout's bind method, which builds the binding object that is returned. The id usually comes
   * from getLayoutId or straight from an R.layout constant. Passing a view inflated from a
   * different layout than the id names is not checked here; any mismatch only surfaces inside the
   * chosen bind call.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Switch case labels must be compile-time constants, so this dispatch depends on the R.layout
    // fields being constant ints; each case returns directly, so no case falls through into the
    // next.
    switch(layoutId) {
        case  R.layout.activity_home:{
          return ActivityHomeBinding.bind(view, bindingComponent);
        }
        case  R.layout.activity_zoom:{
          return ActivityZoomBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_explore:{
          return AdapterExploreBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_horizontal_suggestion_list:{
          return AdapterHorizontalSuggestionListBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_my_feed:{
          return AdapterMyFeedBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_recent_snaps:{
          return AdapterRecentSnapsBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_suggestion_list:{
          return AdapterSuggestionListBinding.bind(view, bindingComponent);
        }
        case  R.layout.adapter_trending:{
          return AdapterTrendingBinding.bind(view, bindingComponent);
        }
        case  R.layout.dialog_force_login:{
          return DialogForceLoginBinding.bind(view, bindingComponent);
        }
        case  R.layout.dialog_image_chooser:{
          return DialogImageChooserBinding.bind(view, bindingComponent);
        }
        case  R.layout.dialog_snap_accepted:{
          return DialogSnapAcceptedBinding.bind(view, bindingComponent);
        }
        case  R.layout.dialog_subscription_info:{
          return DialogSubscriptionInfoBinding.bind(view, bindingComponent);
        }
        case  R.layout.dialog_suggest_name:{
          return DialogSuggestNameBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_about:{
          return FragmentAboutBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_categorized_dialog:{
          return FragmentCategorizedDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_demo_video_dialog:{
          return FragmentDemoVideoDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_explore:{
          return FragmentExploreBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_info_slider_dialog:{
          return FragmentInfoSliderDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_my_feed:{
          return FragmentMyFeedBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_my_feed_dialog:{
          return FragmentMyFeedDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_plant_details_dialog:{
          return FragmentPlantDetailsDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_privacy_dialog:{
          return FragmentPrivacyDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_profile:{
          return FragmentProfileBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_reset_password_dialog:{
          return FragmentResetPasswordDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_sign_in:{
          return FragmentSignInBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_sign_up:{
          return FragmentSignUpBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_snap:{
          return FragmentSnapBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_snap_dialog:{
          return FragmentSnapDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_trending:{
          return FragmentTrendingBinding.bind(view, bindingComponent);
        }
        case  R.layout.fragment_walkthrough_dialog:{
          return FragmentWalkthroughDialogBinding.bind(view, bindingComponent);
        }
        case  R.layout.layout_edit_notes:{
          return LayoutEditNotesBinding.bind(view, bindingComponent);
        }
        case  R.layout.layout_subscribe_notice:{
          return LayoutSubscribeNoticeBinding.bind(view, bindingComponent);
        }
        case  R.layout.layout_subscription_type:{
          return LayoutSubscriptionTypeBinding.bind(view, bindingComponent);
        }
    }
    // Reached for any id without a case, including the 0 that getLayoutId returns for an unknown
    // tag; for example, getDataBinder(component, view, 0) yields null, as does an id for a layout
    // that has no binding class here.
    return null;
  }
  /**
   * The overload for several root views returns null for every input, whatever views or layout id
   * are given, so any caller that goes through it must handle a null binding.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }
  /**
   * Resolves a view tag to a layout id and returns 0 when the tag is null or not recognised. 0 has
   * no case in getDataBinder, so an unknown tag carried through both methods ends as a null
   * binding rather than an exception.
   */
  int getLayoutId(String tag) {
    // Needed before the hashCode call below, which would throw NullPointerException on a null tag.
    if (tag == null) {
      return 0;
    }
    // Switching on the hash picks at most one candidate tag with a single int switch instead of
    // running equals against every known tag in turn; each case label is the String.hashCode of
    // the tag text that its case compares against.
    final int code = tag.hashCode();
    switch(code) {
        case -1862672426: {
          // The equals check is required because different strings can share a hash code: a tag
          // that lands on this case but has other text fails here, breaks out, and gets 0. A near
          // miss such as "layout/fragment_snap_1" is rejected the same way even if its hash were
          // to match.
          if(tag.equals("layout/dialog_image_chooser_0")) {
                return  R.layout.dialog_image_chooser;
          }
          // Breaking instead of returning leads on to the shared return of 0 after the switch, so
          // a failed match cannot drop into the next case.
          break;
        }
        case -277527388: {
          if(tag.equals("layout/fragment_sign_up_0")) {
                return  R.layout.fragment_sign_up;
          }
          break;
        }
        case 622774667: {
          if(tag.equals("layout/adapter_trending_0")) {
                return  R.layout.adapter_trending;
          }
          break;
        }
        case 1063383960: {
          if(tag.equals("layout/fragment_my_feed_0")) {
                return  R.layout.fragment_my_feed;
          }
          break;
        }
        case 52639799: {
          if(tag.equals("layout/fragment_categorized_dialog_0")) {
                return  R.layout.fragment_categorized_dialog;
          }
          break;
        }
        case -802343707: {
          if(tag.equals("layout/fragment_snap_0")) {
                return  R.layout.fragment_snap;
          }
          break;
        }
        case -909228243: {
          if(tag.equals("layout/adapter_my_feed_0")) {
                return  R.layout.adapter_my_feed;
          }
          break;
        }
        case 1889994042: {
          if(tag.equals("layout/fragment_privacy_dialog_0")) {
                return  R.layout.fragment_privacy_dialog;
          }
          break;
        }
        case 465812372: {
          if(tag.equals("layout/fragment_plant_details_dialog_0")) {
                return  R.layout.fragment_plant_details_dialog;
          }
          break;
        }
        case 1176866150: {
          if(tag.equals("layout/fragment_walkthrough_dialog_0")) {
                return  R.layout.fragment_walkthrough_dialog;
          }
          break;
        }
        case -1770219123: {
          if(tag.equals("layout/layout_edit_notes_0")) {
                return  R.layout.layout_edit_notes;
          }
          break;
        }
        case 293647131: {
          if(tag.equals("layout/activity_home_0")) {
                return  R.layout.activity_home;
          }
          break;
        }
        case -1011074231: {
          if(tag.equals("layout/dialog_suggest_name_0")) {
                return  R.layout.dialog_suggest_name;
          }
          break;
        }
        case -1891771205: {
          if(tag.equals("layout/dialog_snap_accepted_0")) {
                return  R.layout.dialog_snap_accepted;
          }
          break;
        }
        case -488405905: {
          if(tag.equals("layout/fragment_demo_video_dialog_0")) {
                return  R.layout.fragment_demo_video_dialog;
          }
          break;
        }
        case 809039119: {
          if(tag.equals("layout/activity_zoom_0")) {
                return  R.layout.activity_zoom;
          }
          break;
        }
        case 882171044: {
          if(tag.equals("layout/fragment_snap_dialog_0")) {
                return  R.layout.fragment_snap_dialog;
          }
          break;
        }
        case -113383467: {
          if(tag.equals("layout/adapter_suggestion_list_0")) {
                return  R.layout.adapter_suggestion_list;
          }
          break;
        }
        case 850748052: {
          if(tag.equals("layout/dialog_force_login_0")) {
                return  R.layout.dialog_force_login;
          }
          break;
        }
        case 1610291919: {
          if(tag.equals("layout/dialog_subscription_info_0")) {
                return  R.layout.dialog_subscription_info;
          }
          break;
        }
        case 1771501908: {
          if(tag.equals("layout/fragment_about_0")) {
                return  R.layout.fragment_about;
          }
          break;
        }
        case 147638382: {
          if(tag.equals("layout/layout_subscribe_notice_0")) {
                return  R.layout.layout_subscribe_notice;
          }
          break;
        }
        case 1940278000: {
          if(tag.equals("layout/fragment_profile_0")) {
                return  R.layout.fragment_profile;
          }
          break;
        }
        case -277886802: {
          if(tag.equals("layout/fragment_sign_in_0")) {
                return  R.layout.fragment_sign_in;
          }
          break;
        }
        case -1438053571: {
          if(tag.equals("layout/layout_subscription_type_0")) {
                return  R.layout.layout_subscription_type;
          }
          break;
        }
        case -1118782229: {
          if(tag.equals("layout/adapter_recent_snaps_0")) {
                return  R.layout.adapter_recent_snaps;
          }
          break;
        }
        case -996098415: {
          if(tag.equals("layout/fragment_my_feed_dialog_0")) {
                return  R.layout.fragment_my_feed_dialog;
          }
          break;
        }
        case 195657072: {
          if(tag.equals("layout/fragment_info_slider_dialog_0")) {
                return  R.layout.fragment_info_slider_dialog;
          }
          break;
        }
        case -985724285: {
          if(tag.equals("layout/fragment_reset_password_dialog_0")) {
                return  R.layout.fragment_reset_password_dialog;
          }
          break;
        }
        case 931287748: {
          if(tag.equals("layout/adapter_horizontal_suggestion_list_0")) {
                return  R.layout.adapter_horizontal_suggestion_list;
          }
          break;
        }
        case 1644210816: {
          if(tag.equals("layout/fragment_trending_0")) {
                return  R.layout.fragment_trending;
          }
          break;
        }
        case 1306754287: {
          if(tag.equals("layout/adapter_explore_0")) {
                return  R.layout.adapter_explore;
          }
          break;
        }
        case -1015600806: {
          if(tag.equals("layout/fragment_explore_0")) {
                return  R.layout.fragment_explore;
          }
          break;
        }
    }
    // Reached either when the hash matches no label or when the equals check in the matching case
    // fails.
    return 0;
  }
  /**
   * Maps an id to its name by using the id directly as an index into sKeys. With the four entries
   * below, 1 gives "item" and 3 gives "position", while 4 or -1 give null.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are checked, since a negative or too-large index would otherwise throw
    // ArrayIndexOutOfBoundsException instead of returning null.
    if(localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }
    /**
     * Holding the array in a nested class means it is built when convertBrIdToString first touches
     * InnerBrLookup, not when DataBinderMapper is loaded.
     */
    private static class InnerBrLookup {
    /**
     * An entry's position in the array is its id, so the order carries meaning: inserting or
     * removing an entry shifts the name returned for every later id; for example, dropping "_all"
     * would make id 1 return "listener".
     */
    static String[] sKeys = new String[]{
        "_all",
        "item",
        "listener",
        "position"};
  }
}
