/*
 * Shows the plant suggestions returned for an uploaded snap and records whether the user accepts
 * one, names the plant, or declines. On start it reads the image arguments, fetches matches by
 * image id, splits them into a top row and a secondary list, then looks up each name to fill in
 * its title, image and family. Accepting or declining builds a pending request in tempData and
 * sends it through acceptTagNew, which needs a network connection, a login and, unless the user
 * has opted out, a non-zero location. When login, permission or GPS is missing the flow stops, and
 * onActivityResult, onRequestPermissionsResult or onLocationChanged replays tempData once the
 * missing piece arrives. The three suggestion lists and the flags gpsRequestCancelled and
 * waitingForLocation are shared across these callbacks.
 */
package com.valdelio.plantsnap2.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.MyApplication;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.activity.HomeActivity;
import com.valdelio.plantsnap2.adapter.SuggestionAdapter;
import com.valdelio.plantsnap2.databinding.DialogSuggestNameBinding;
import com.valdelio.plantsnap2.databinding.FragmentCategorizedDialogBinding;
import com.valdelio.plantsnap2.model.LogSnapRequest;
import com.valdelio.plantsnap2.model.NewCategorizedResponse;
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.model.SnapAcceptResponse;
import com.valdelio.plantsnap2.model.SuggestionModel;
import com.valdelio.plantsnap2.utils.Constant;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_mp.android.rmp_appirater.RmpAppirater;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens both to its own buttons through onClick and to suggestion rows through onItemClick, so
 * one instance is passed as the listener to each SuggestionAdapter it builds.
 */
public class CategorizedDialogFragment extends BaseLocationFragment implements View.OnClickListener, Events.RecyclerViewClickListener<SuggestionModel> {

    /**
     * Application object that holds the decline counter read in the decline dialog; assigned at
     * the end of onActivityCreated, so it is null before that.
     */
    private MyApplication myApp;

    private FragmentCategorizedDialogBinding binding;
    /**
     * Suggestions kept from the server response in server order, with entries under 1% confidence
     * left out; the two lists below hold these same objects, not copies.
     */
    private List<SuggestionModel> suggestionList = new ArrayList<>();
    /**
     * Top suggestions shown in the horizontal row, at most three.
     */
    private List<SuggestionModel> mostProbablyList = new ArrayList<>();
    /**
     * Remaining suggestions shown in the vertical list; its section is hidden when empty.
     */
    private List<SuggestionModel> mightAlsoList = new ArrayList<>();
    private String filePath;
    private String fileName;
    /**
     * Image URL passed in the arguments under "s3_url"; sent with every accept request and handed
     * on to the details screen.
     */
    private String awsUrl;
    /**
     * Kept as a field so onActivityResult can close it after a login started from its submit
     * button.
     */
    private Dialog suggestNameDialog;
    private String imageID;
    /**
     * The request waiting to be sent; set before any login, permission or GPS prompt so that the
     * callbacks which finish those prompts can replay it with the same values.
     */
    private LogSnapRequest tempData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view binding is kept because later callbacks and processList reach the image,
        // buttons and both recycler views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_categorized_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null)
            ((Events.TitleChangeListner) getActivity()).onTitleChanged("Results");
        binding.instruction.setOnClickListener(this);
        binding.btnDecline.setOnClickListener(this);

        // The image path, name, id and URL all come from the arguments; without arguments imageID
        // stays null and is still passed to findMatchingPlants.
        if (getArguments() != null) {
            filePath = getArguments().getString("file_path");
            fileName = getArguments().getString("file_name");
            imageID = getArguments().getString("image_id");
            awsUrl = getArguments().getString("s3_url");

            binding.imageView.setImageURI(Uri.fromFile(new File(filePath)));
        }

        // When the lists already hold data, as when this view is rebuilt after returning from the
        // details screen, the adapters are rebuilt from them and no new request is made; otherwise
        // the matches are fetched again.
        if ((mostProbablyList.isEmpty() && mightAlsoList.isEmpty()) || getContext() == null) {
            findMatchingPlants(imageID);
        } else {
            binding.recyclerViewHorizontal.setAdapter(new SuggestionAdapter(getContext(), mostProbablyList, R.layout.adapter_horizontal_suggestion_list, this));
            binding.recyclerView.setAdapter(new SuggestionAdapter(getContext(), mightAlsoList, R.layout.adapter_suggestion_list, this));
            if (!mightAlsoList.isEmpty())
                binding.mightAlsoLayout.setVisibility(View.VISIBLE);
            else
                binding.mightAlsoLayout.setVisibility(View.GONE);
        }
        // Cast to MyApplication, the app's own Application class, to reach the decline counter
        // used in case 5 of the decline dialog.
        myApp = (MyApplication) getActivity().getApplicationContext();
    }

    @Override
    public void onClick(View v) {
        // Only the decline and instruction views have this fragment as their click listener, so
        // only those two ids are handled.
        switch (v.getId()) {
            case R.id.btnDecline:
                showDeclineFullAlert();
                Utility.trackEvent(getActivity(), "Snap Take Picture Confirm Tap Decline");
                break;
            case R.id.instruction:
                if (getActivity() != null) {
                    // The demo screen is added on top of the drawer layout with the flag set to
                    // true, and it gets the video flag false together with the fixed video id.
                    DemoVideoDialogFragment demoVideoDialogFragment = new DemoVideoDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("video", false);
                    bundle.putString("video_id", "nPfpy5fJpvM");
                    demoVideoDialogFragment.setArguments(bundle);
                    FragmentHelper.addFragment(getActivity(), R.id.drawerLayout, demoVideoDialogFragment, true);
                }
        }
    }

    @Override
    public void onItemClick(View view, SuggestionModel item, int position) {
        // A tap on the accept button of a row logs that suggestion; a tap anywhere else on the row
        // opens its details.
        if (item != null)
            if (view.getId() == R.id.btnAccept) {
                // The request is stored before the login check so that onActivityResult can send
                // it once login succeeds; "0" and "0" mark a non-custom name with status zero.
                tempData = new LogSnapRequest(item.name, "0", "0", item.labelId);
                Utility.trackEvent(getActivity(), "Snap Take Picture Confirm Tap " + item.name);
                if (Utility.hasUserLoggedIn(getContext())) {
                    acceptTagNew(item.name, "0", "0", item.labelId);
                } else {
                    Utility.showLoginDialog((HomeActivity) getActivity());
                }
            } else {
                // For a name such as "Rose (Rosa)" the details screen gets "Rosa", the text
                // between the first "(" and the first ")"; a name with no such pair is passed
                // whole, without trimming.
                if (getActivity() != null && item.name != null) {
                    String plantName = item.name;
                    if (item.name.contains("(") && item.name.indexOf(")") > item.name.indexOf("(")) {
                        plantName = item.name.substring(item.name.indexOf("(") + 1, item.name.indexOf(")"));
                    }
                    PlantDetailsDialogFragment dialogFragment = new PlantDetailsDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("plant_name", plantName);
                    bundle.putString("from_result_screen", "");
                    bundle.putString("s3_url", awsUrl);
                    dialogFragment.setArguments(bundle);
                    FragmentHelper.replaceAndAddFragment(getActivity(), R.id.home_container, dialogFragment);
                }
            }
    }

    /**
     * Shows a list dialog built from R.array.decline_dialog, and each case in the listener maps to
     * the item at that position in the array.
     */
    private void showDeclineFullAlert() {
        if (getContext() != null && getActivity() != null)
            Utility.showAlertListDialog(getActivity(), getString(R.string.decline_snap), getString(R.string.decline_snap_msg), R.array.decline_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the position of the tapped item, from 0 to 6; any other value does
                    // nothing and leaves the dialog open.
                    switch (which) {
                        case 0:
                            dialog.dismiss();
                            // Lets the user type their own name for the plant, which is sent as a
                            // custom entry.
                            openNameSuggestionDialog();
                            break;
                        case 1:
                            dialog.dismiss();
                            // Logs a decline with an empty name, custom flag "1" and status "4";
                            // like an accept, it waits for login first.
                            tempData = new LogSnapRequest("", "1", "4", "");
                            if (Utility.hasUserLoggedIn(getContext())) {
                                acceptTagNew("", "1", "4", "");
                            } else {
                                Utility.showLoginDialog((HomeActivity) getActivity());
                            }
                            break;
                        case 2:
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID/videos"));
                            startActivity(intent);
                            dialog.dismiss();
                            break;
                        case 3:
                            PrivacyDialogFragment dialogFragment = new PrivacyDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("pivacy", "Faq");
                            dialogFragment.setArguments(bundle);
                            // The FAQ is shown as a child dialog of this fragment, with the key
                            // "pivacy" set to "Faq".
                            dialogFragment.show(getChildFragmentManager(), "Faq");
                            dialog.dismiss();
                            break;
                        case 4:
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // The mail is handed to a chooser so the user picks which app sends
                            // it.
                            emailIntent.setType("plain/text");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Leafy Feedback");
                            startActivity(Intent.createChooser(emailIntent, "Send mail."));
                            Utility.trackEvent(getActivity(), "About Index Tap Send Feedback");
                            dialog.dismiss();
                            break;
                        case 5:
                            dialog.dismiss();
                            // The counter cycles through 0, 1 and 2. Starting from 0, the first
                            // two declines each raise it and close the page, and the third resets
                            // it to 0 and shows the support dialog.
                            if (myApp.getDeclineVar() == 2) {
                                myApp.setDeclineVar(0);
                                showDeclineSupportAlert();
                            } else {
                                myApp.setDeclineVar(myApp.getDeclineVar() + 1);
                                closeThisPage();
                            }
                            break;
                        case 6:
                            dialog.dismiss();
                            break;
                    }
                }
            });
    }

    private void showDeclineSupportAlert() {
        // Offers help after repeated declines; its items come from R.array.decline_support_dialog
        // and are mapped by position below.
        Utility.showAlertListDialog(getActivity(), getString(R.string.decline_trouble)
                , getString(R.string.decline_trouble_msg), R.array.decline_support_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before acting, so every choice, including an
                        // unmatched one, closes it.
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.youtube.com/channel/CHANNEL_ID/videos"));
                                startActivity(intent);
                                break;
                            case 1:
                                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                emailIntent.setType("plain/text");
                                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Leafy Feedback");
                                startActivity(Intent.createChooser(emailIntent, "Send mail."));
                                Utility.trackEvent(getActivity(), "About Index Tap Send Feedback");
                                break;
                            case 2:
                                // Only this choice leaves the results page; the help choices keep
                                // it open.
                                closeThisPage();
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the accept or decline log. It gives up quietly without a context and shows an alert
     * when offline; with no usable location it starts the permission or GPS flow instead of
     * sending.
     */
    private void acceptTagNew(final String tagNm, String iscustom, String status, String labelID) {

        if (getContext() == null)
            return;
        boolean isConnected = Utility.checkNetworkConnected(getContext());
        if (!isConnected) {
            Utility.showNetworkAlertDialog(getContext());
            return;
        }

        // Without a usable location, ask for it first and resume once it arrives
        if (!gpsRequestCancelled && (getMyLocation() == null || (getMyLocation().getLatitude() == 0.0 && getMyLocation().getLongitude() == 0.0))) {
            // The (0,0) fix is treated as no fix. The flag tells onLocationChanged to replay
            // tempData, and returning here leaves tempData as it is for that replay.
            waitingForLocation = true;
            // Without permission the request result arrives in onRequestPermissionsResult; with
            // permission the GPS check runs, and a refusal there comes back through
            // onActivityResult.
            if (!Utility.hasLocationPermissionEnabled(getContext())) {
                requestLocationPermission();
            } else {
                checkGPSStatus();
            }
            return;
        }

        // The progress dialog stays up until one of the two callbacks below dismisses it.
        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), "Please wait...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);

        // An empty stored device token falls back to the token that Firebase Instance ID reports
        // now.
        String deviceToken = PreferenceManager.getString(getActivity(), PreferenceManager.DeviceToken);
        if (deviceToken.isEmpty()) {
            deviceToken = FirebaseInstanceId.getInstance().getToken();
        }

        // When the location check was skipped because the user opted out, these defaults send
        // "0.0" for both coordinates.
        String lat = "0.0", lon = "0.0";
        try {
            if (getMyLocation() != null) {
                lat = String.valueOf(getMyLocation().getLatitude());
                lon = String.valueOf(getMyLocation().getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<SnapAcceptResponse> call = apiService.newLogSnap(tagNm, "", lat, lon,
                PreferenceManager.getString(getActivity(), PreferenceManager.UserId), awsUrl, iscustom, status, deviceToken, labelID);
        call.enqueue(new Callback<SnapAcceptResponse>() {
            @Override
            public void onResponse(Call<SnapAcceptResponse> call, Response<SnapAcceptResponse> response) {
                try {
                    // When the fragment is no longer attached nothing is shown, but the progress
                    // dialog is still dismissed after the check.
                    if (response.isSuccessful() && getContext() != null) {
                        if (response.body().result_code.equals("OK")) {

                            // The rating prompt fires only while the stored snap count is exactly
                            // 2, that is on the third accepted snap. The count then rises to 3 and
                            // stops there, so later accepts no longer trigger it.
                            if (PreferenceManager.getInt(getActivity(), PreferenceManager.SnapCount) == 2) {
                                RmpAppirater.appLaunched(getContext());
                            }

                            if (PreferenceManager.getInt(getActivity(), PreferenceManager.SnapCount) < 3) {
                                PreferenceManager.putInt(getActivity(), PreferenceManager.SnapCount,
                                        PreferenceManager.getInt(getActivity(), PreferenceManager.SnapCount) + 1);
                            }

                            Utility.showSnapAcceptedDialog(getActivity());
                            Utility.trackEvent(getActivity(), "Snap Take Picture Confirm Tap Accept");
                            // After a successful log the results page is popped, so the user is
                            // returned to the screen below it.
                            closeThisPage();
                        } else {
                            Utility.buildAlertDialog(getActivity(), null, getString(R.string.server_error));
                        }
                    }
                    // Runs for every response, including a non-OK code and a failed HTTP status;
                    // the try block also catches errors from a missing body.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SnapAcceptResponse> call, Throwable t) {
                try {
                    // The failure message shown is whatever text the thrown error carries.
                    progressDialog.dismiss();
                    Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the recognition results for the uploaded image and fills both suggestion lists
     * through handleResponse.
     */
    private void findMatchingPlants(String imageID) {
        if (getActivity() == null) {
            return;
        }
        boolean isConnected = Utility.checkNetworkConnected(getActivity());
        if (!isConnected) {
            Utility.showNetworkAlertDialog(getActivity());
            return;
        }

        // Shown without the option to cancel until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = Utility.getProgressDialog(getContext(), "Loading...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<NewCategorizedResponse> call = apiService.findMatchingPlants(imageID);
        call.enqueue(new Callback<NewCategorizedResponse>() {
            @Override
            public void onResponse(Call<NewCategorizedResponse> call, Response<NewCategorizedResponse> response) {
                if (response.isSuccessful()) {
                    // A response arriving after the fragment has detached is dropped.
                    if (getContext() == null) {
                        return;
                    }
                    if (!response.body().results.isEmpty()) {
                        handleResponse(response.body());
                        // Only a non-empty result updates the snap count and marks that a snap has
                        // been taken.
                        PreferenceManager.notifySnapCount(getContext(), false);
                        PreferenceManager.putBoolean(getContext(), PreferenceManager.SNAP_TAKEN, true);

                        // The first-launch flag is set once and then left as it is.
                        if (!PreferenceManager.getBoolean(getActivity(), PreferenceManager.initLaunch)) {
                            PreferenceManager.putBoolean(getActivity(), PreferenceManager.initLaunch, true);
                        }

                        progressDialog.dismiss();
                    } else {
                        Utility.buildAlertDialog(getActivity(), "Server Error", "No results found");
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    Utility.buildAlertDialog(getActivity(), "Request Failed", "Please try again.");
                }
            }

            @Override
            public void onFailure(Call<NewCategorizedResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.buildAlertDialog(getActivity(), "Request Failed", "Please try again.");
            }
        });
    }

    /**
     * Turns the raw results into SuggestionModel entries, builds the two lists, then starts one
     * name search for each entry. A parse error in any confidence value skips both the list
     * building and the searches, because the catch covers the whole body.
     */
    private void handleResponse(NewCategorizedResponse body) {
        try {
            int size = body.results.size();
            // At most the first eight results are read; with 12 results count is 8, and with 5 it
            // is 5.
            int count = size > 8 ? 8 : size;
            int dupCount = 0;
            for (int i = 0; i < count; i++) {
                NewCategorizedResponse.Results result = body.results.get(i);
                SuggestionModel model = new SuggestionModel();
                model.labelId = result.label_id;
                model.name = result.category;
                model.percentage = result.confidence;
                model.isChecked = false;
                // Only the integer part of the confidence counts: "37.5" becomes 37 and "0.8"
                // becomes 0, which is under 1, so that entry is skipped and dupCount is raised.
                int percentageVal = Integer.parseInt(result.confidence.split("\\.")[0]);
                if (percentageVal < 1) {
                    dupCount++;
                    continue;
                }
                suggestionList.add(model);
            }
            // The lists are shown before any search returns, so the user sees the names right away
            // and the images fill in as each lookup completes.
            processList();
            // Look up each suggestion to fill in its full title, image and family
            for (int i = 0; i < suggestionList.size(); i++) {
                // Each call runs on its own, and responses can come back in any order, so finalI
                // records which entry a response belongs to.
                APIService apiService = ServiceGenerator.createService(APIService.class);
                String plantName = suggestionList.get(i).name;
                // A name with "(" and a later ")" searches by the trimmed text between the
                // brackets. Otherwise the full name is used.
                if (suggestionList.get(i).name.contains("(") && suggestionList.get(i).name.indexOf(")") > suggestionList.get(i).name.indexOf("(")) {
                    // "Rose ( Rosa )" searches for "Rosa", trimmed here, unlike the untrimmed text
                    // passed to the details screen.
                    plantName = suggestionList.get(i).name.substring(suggestionList.get(i).name.indexOf("(") + 1, suggestionList.get(i).name.indexOf(")")).trim();
                }
                Call<List<PlantModel>> call = apiService.searchPlants(plantName);
                final int finalI = i;
                final String finalPlantName = plantName;

                call.enqueue(new Callback<List<PlantModel>>() {
                    @Override
                    public void onResponse(Call<List<PlantModel>> call, Response<List<PlantModel>> response) {
                        try {
                            // The first result whose bracket text, or whole title when it has no
                            // brackets, matches the searched name ignoring case replaces the
                            // entry's name with the full title and adds its image and family.
                            // Because the lists share these objects, both displays see the change.
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                for (PlantModel model : response.body()) {
                                    String resultName = model.title;
                                    if (model.title.contains("(") && model.title.indexOf(")") > model.title.indexOf("(")) {
                                        resultName = model.title.substring(model.title.indexOf("(") + 1, model.title.indexOf(")"));
                                    }
                                    if (resultName.trim().equalsIgnoreCase(finalPlantName)) {
                                        suggestionList.get(finalI).name = model.title;
                                        suggestionList.get(finalI).image = model.image;
                                        suggestionList.get(finalI).family = model.family;
                                        break;
                                    }
                                }
                            }
                            // The adapters are rebuilt after every search response, matched or
                            // not, so the rows shown reflect all changes so far.
                            refreshDataList();
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshDataList();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlantModel>> call, Throwable t) {
                        try {
                            // Errors whose message contains "End of input" are not shown to the
                            // user, but the list is still refreshed.
                            if (t != null && t.getMessage() != null && !t.getMessage().contains("End of input")) {
                                Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                            }
                            refreshDataList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits suggestionList into the two display lists and binds both adapters.
     */
    private void processList() {
        for (int i = 0; i < suggestionList.size(); i++) {
            int percentageVal = Integer.parseInt(suggestionList.get(i).percentage.split("\\.")[0]);
            // With confidences 85, 62, 45, 41, 30 and 12, the first three fill the top row; 41
            // goes to the other list because the row is full, and so do 30 and 12. That list takes
            // at most five while the top row has entries, and any further suggestion is dropped.
            if (mostProbablyList.size() < 3 && percentageVal >= 40) {
                mostProbablyList.add(suggestionList.get(i));
            } else if (mightAlsoList.size() < 5 || mostProbablyList.isEmpty()) {
                mightAlsoList.add(suggestionList.get(i));
            }
        }

        // With no confident match, promote up to three of the other suggestions
        if (mostProbablyList.isEmpty()) {
            // With confidences 30, 20, 10 and 5 all in the second list, the first three move up to
            // the top row in order and only 5 stays below.
            int count = mightAlsoList.size() > 3 ? 3 : mightAlsoList.size();
            for (int i = 0; i < count; i++) {
                mostProbablyList.add(mightAlsoList.remove(0));
            }
        }

        // Binding happens here without a context check; handleResponse calls this only after its
        // caller has checked that a context exists.
        binding.recyclerViewHorizontal.setAdapter(new SuggestionAdapter(getContext(), mostProbablyList, R.layout.adapter_horizontal_suggestion_list, this));
        binding.recyclerView.setAdapter(new SuggestionAdapter(getContext(), mightAlsoList, R.layout.adapter_suggestion_list, this));
        if (!mightAlsoList.isEmpty())
            binding.mightAlsoLayout.setVisibility(View.VISIBLE);
        else
            binding.mightAlsoLayout.setVisibility(View.GONE);
    }

    /**
     * Copies each suggestion's image to an entry in either display list whose name equals the
     * suggestion's bracket text, or its whole name when it has no brackets, then rebinds the
     * adapters.
     */
    private void refreshDataList() {
        for (int i = 0; i < suggestionList.size(); i++) {
            String resultName = suggestionList.get(i).name;
            if (suggestionList.get(i).name.contains("(") && suggestionList.get(i).name.indexOf(")") > suggestionList.get(i).name.indexOf("(")) {
                resultName = suggestionList.get(i).name.substring(suggestionList.get(i).name.indexOf("(") + 1, suggestionList.get(i).name.indexOf(")"));
            }
            for (int j = 0; j < mostProbablyList.size(); j++) {
                if (resultName.equals(mostProbablyList.get(j).name)) {
                    mostProbablyList.get(j).image = suggestionList.get(i).image;
                    break;
                }
            }
            for (int j = 0; j < mightAlsoList.size(); j++) {
                if (resultName.equals(mightAlsoList.get(j).name)) {
                    mightAlsoList.get(j).image = suggestionList.get(i).image;
                    break;
                }
            }
        }
        // Search responses can arrive after the fragment detaches; the adapters are only rebuilt
        // while a context exists.
        if (getContext() != null) {
            binding.recyclerViewHorizontal.setAdapter(new SuggestionAdapter(getContext(), mostProbablyList, R.layout.adapter_horizontal_suggestion_list, this));
            binding.recyclerView.setAdapter(new SuggestionAdapter(getContext(), mightAlsoList, R.layout.adapter_suggestion_list, this));
        }
    }

    /**
     * Pops the back stack at once so this results page leaves the screen.
     */
    private void closeThisPage() {
        if (getActivity() != null) {
            FragmentHelper.popBackStackImmediate(getActivity());
        }
    }

    /**
     * Builds a plain dialog where the user types a plant name, which is then sent as a custom
     * accept.
     */
    private void openNameSuggestionDialog() {
        if (getContext() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        suggestNameDialog = new Dialog(getContext());
        suggestNameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can only be closed through its own buttons.
        suggestNameDialog.setCancelable(false);
        // This local binding is for the dialog layout and hides the fragment's binding field
        // inside this method and its listeners.
        DialogSuggestNameBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_suggest_name, null, false);
        suggestNameDialog.setContentView(binding.getRoot());

        binding.btnCancelSuggestionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suggestNameDialog.dismiss();
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a name of only spaces counts as empty and
                // shows the toast.
                String input = binding.etUserInput.getText().toString().trim();
                if (input.isEmpty()) {
                    Utility.showToast(getContext(), getString(R.string.field_empty));
                } else {
                    // Custom flag "1" and status "0" mark a name typed by the user; there is no
                    // label id.
                    tempData = new LogSnapRequest(input, "1", "0", "");
                    if (Utility.hasUserLoggedIn(getContext())) {
                        acceptTagNew(input, "1", "0", "");
                        // The dialog closes only when the request is sent now; when login is
                        // needed it stays open until onActivityResult closes it.
                        suggestNameDialog.dismiss();
                    } else {
                        Utility.showLoginDialog((HomeActivity) getActivity());
                    }
                }
            }
        });
        suggestNameDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LOGIN_REQUEST with RESULT_OK is treated as a finished login, which replays whatever
        // accept or decline was pending.
        if (requestCode == Constant.LOGIN_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only a typed name leaves the suggestion dialog open while login runs, so that is the
            // case where it is closed here.
            if (tempData != null && tempData.is_custom.equals("1")) {
                if (suggestNameDialog != null && suggestNameDialog.isShowing())
                    suggestNameDialog.dismiss();
            }
            // Replays the pending request with its saved values; acceptTagNew can still stop to
            // ask for location.
            if (tempData != null)
                acceptTagNew(tempData.name, tempData.is_custom, tempData.status, tempData.label_id);
        }

        // REQUEST_CODE_ENABLE_GPS is the GPS-enable prompt. RESULT_CANCELED offers a
        // retry, or lets the user go on without location.
        if (requestCode == Constant.REQUEST_CODE_ENABLE_GPS) {//for turn on gps
            // Only a refusal is handled here; when GPS is turned on, the replay waits for
            // onLocationChanged.
            if (resultCode == Activity.RESULT_CANCELED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setTitle("Enable GPS");
                builder.setMessage(Html.fromHtml("GPS needs to be enabled to find more accurate results of plants. Please press <b>Enable GPS</b> to continue."))
                        .setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // user wants to enable, give control to user to open GPS
                                checkGPSStatus();
                            }
                        }).setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Choosing not to enable GPS sends the request without location.
                        acceptWithoutLocation();
                    }
                }).create().show();
            }
        }
    }

    @Override
    protected void requestLocationPermission() {
        // The request code is 108; the result arrives in onRequestPermissionsResult, which reads
        // only the first grant result.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 108);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted and GPS is already on, nothing more happens here; the pending send waits
        // for onLocationChanged, since waitingForLocation is still set.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!Utility.isGpsEnabled(getContext())) {
                checkGPSStatus();
            }
        } else {
            // The system allows a rationale only after an earlier refusal that was not marked
            // permanent, so the user can be offered a retry.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                showOptionsDialogWithListeners("We need location permission to find more accurate result of plants."
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLocationPermission();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing the permission rationale has the same effect as
                                // refusing GPS.
                                acceptWithoutLocation();
                            }
                        }
                        , "Re-Try", "No, Thanks");
            } else {
                // Refused for good.
                acceptWithoutLocation();
            }
        }
    }

    /**
     * Going without location sets gpsRequestCancelled. From then on, acceptTagNew skips the
     * location check; the saved request is sent now.
     */
    private void acceptWithoutLocation() {
        // Setting this flag means later calls skip the location check and send "0.0" coordinates
        // when no fix is known.
        gpsRequestCancelled = true;
        waitingForLocation = false;
        if (tempData != null)
            acceptTagNew(tempData.name, tempData.is_custom, tempData.status, tempData.label_id);
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);
        // Runs the check and the flag reset under one lock on this fragment, so two location
        // updates handled on different threads cannot both replay the request.
        synchronized (this) {
            // A fix at exactly 0.0 on either axis is ignored and the fragment keeps waiting, which
            // matches the stricter check in acceptTagNew.
            if (waitingForLocation && getMyLocation() != null && getMyLocation().getLatitude() != 0.0 && getMyLocation().getLongitude() != 0.0) {
                // The flag is cleared before sending, so a later update does not send the same
                // request again.
                waitingForLocation = false;
                hideProgress();
                if (tempData != null)
                    acceptTagNew(tempData.name, tempData.is_custom, tempData.status, tempData.label_id);
            }
        }
    }
}
