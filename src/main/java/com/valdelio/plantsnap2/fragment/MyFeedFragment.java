/*
 * Shows the signed-in user's saved snaps in a list and fetches them again from the server each
 * time the fragment resumes or an options-menu item is picked. Tapping a row's close button stores
 * that row's position and snap id in fields and opens a popup menu. Choosing delete asks for
 * confirmation and choosing edit asks for a new name; each then sends a request whose success
 * callback changes the stored row. Tapping elsewhere on a row opens a details fragment. The same
 * list object is handed to the adapter, and callbacks change it in place, then notify the adapter.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.adapter.MyFeedAdapter;
import com.valdelio.plantsnap2.databinding.FragmentMyFeedBinding;
import com.valdelio.plantsnap2.model.DeleteSnapResponse;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so that row taps and popup-menu picks are all delivered to
 * this fragment.
 */
public class MyFeedFragment extends Fragment implements Events.RecyclerViewClickListener<MyFeedModel>,
        PopupMenu.OnMenuItemClickListener {

    private FragmentMyFeedBinding binding;
    /**
     * Never reassigned: it is cleared and refilled on each load, so the adapter built in
     * onActivityCreated keeps seeing the current rows.
     */
    private List<MyFeedModel> myFeedsList = new ArrayList<>();
    /**
     * Index of the row whose close button was last tapped. Both the delete and the edit callbacks
     * read it when their response arrives, so it must still point at that row then.
     */
    private int deletePosition = 0;
    /**
     * Id of the same row, set together with deletePosition and read when a popup item is chosen.
     */
    private String snapID = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_feed, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below would never be
        // called.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    public MyFeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host activity to implement Events.TitleChangeListner; any other
        // host throws ClassCastException here.
        if(getActivity() != null) {
            ((Events.TitleChangeListner)getActivity()).onTitleChanged("My Collection");
        }

       // The binding exists by now because onCreateView runs before onActivityCreated; passing
       // this routes row clicks to onItemClick.
       MyFeedAdapter adapter = new MyFeedAdapter(getActivity(), myFeedsList, R.layout.adapter_my_feed, this);
        binding.recyclerView.setAdapter(adapter);
        Utility.trackEvent(getActivity(), "Tap My Feed");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than once at creation means the list is loaded again every time the
        // fragment returns to the foreground.
        getMyFeedsList();
    }

    private void getMyFeedsList() {
        // The dialog is dismissed in both the response and the failure callback.
        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(),
                "Please wait...", false);
        // The stored user id selects whose snaps the server returns.
        String userId = PreferenceManager.getString(getActivity(), PreferenceManager.UserId);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<List<MyFeedModel>> call = apiService.myFeeds(userId);
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<List<MyFeedModel>>() {
            @Override
            public void onResponse(Call<List<MyFeedModel>> call, Response<List<MyFeedModel>> response) {
                // On a non-success HTTP status the rows are left as they were and only the
                // progress dialog is dismissed.
                try {
                    if(response.isSuccessful()) {
                        // A null or empty body clears the rows and shows a toast.
                        myFeedsList.clear();
                        if(response.body() == null || response.body().isEmpty()) {
                            Utility.showToast(getActivity(), "No results found.");
                        } else {
                            myFeedsList.addAll(response.body());
                        }
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    progressDialog.dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<MyFeedModel>> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                    // Network or parsing failures show an alert with the throwable's message
                    // instead of changing the list.
                    Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, MyFeedModel item, int position) {

        // The close button inside a row leads to the edit/delete popup; any other view in the row
        // opens the details screen.
        if(view.getId() == R.id.ibClose){
            deletePosition = position;
            snapID = item.id;
            showPopup(view);

        } else {
            if(getActivity() == null)
                return;
            String plantName = item.name;
            // A name such as "Rose (Rosa rubiginosa)" sends "Rosa rubiginosa". If ")" comes before
            // "(", the whole name is sent.
            if(item.name.contains("(") && item.name.indexOf(")") > item.name.indexOf("(")) {
                plantName = item.name.substring(item.name.indexOf("(") + 1, item.name.indexOf(")"));
            }

            // Only the extracted plant name is derived; the image URL and snap id are passed
            // unchanged from the row.
            PlantDetailsDialogFragment dialogFragment = new PlantDetailsDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("plant_name", plantName);
            bundle.putString("s3_url", item.aws_url);
            bundle.putString("snap_id", item.id);
            dialogFragment.setArguments(bundle);

            FragmentHelper.replaceAndAddFragment(getActivity(), R.id.home_container, dialogFragment);
        }
    }

    /**
     * Because this fragment is set as the listener, the menu choice comes back through
     * onMenuItemClick, which uses the snapID stored just before.
     */
    public void showPopup(View v) {
        if(getActivity() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_myfeed, popup.getMenu());
        Utility.setForceShowIcon(popup);
        popup.show();
    }

    /**
     * Deletes on the server by id, but removes the local row by the stored index, not by matching
     * the id.
     */
    private void deleteFeed(final String snapID){
        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(),
                "Deleting...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<DeleteSnapResponse> call = apiService.deleteFeed(snapID);
        call.enqueue(new Callback<DeleteSnapResponse>() {
            @Override
            public void onResponse(Call<DeleteSnapResponse> call, Response<DeleteSnapResponse> response) {
                try {
                    progressDialog.dismiss();
                    if(response.isSuccessful()) {
                        // A null body or status throws here and is caught below, so nothing is
                        // removed and no toast appears.
                        if(response.body().status.equalsIgnoreCase("successful")) {
                            // List.remove(int) removes by position, and the rows after it shift up
                            // by one.
                            myFeedsList.remove(deletePosition);
                            binding.recyclerView.getAdapter().notifyDataSetChanged();
                        }else {
                            Utility.showToast(getActivity(), "Delete Failed.");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DeleteSnapResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                    Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Renames the snap on the server, then updates the local row directly instead of reloading the
     * whole list.
     */
    private void editFeed(final String snapID, final String snapname){

        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(),
                "Updating...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<DeleteSnapResponse> call = apiService.editFeed(snapID, snapname);
        call.enqueue(new Callback<DeleteSnapResponse>() {
            @Override
            public void onResponse(Call<DeleteSnapResponse> call, Response<DeleteSnapResponse> response) {
                try {
                    progressDialog.dismiss();
                    if(response.isSuccessful()) {
                        // A missing body or status counts as a failure here, unlike in deleteFeed,
                        // so this case shows the toast instead of throwing.
                        if(response.body() == null || response.body().status == null ||
                                !response.body().status.equalsIgnoreCase("successful")) {
                            Utility.showToast(getActivity(), "Update Failed.");
                        } else {
                            // The renamed row is found through deletePosition, the index stored
                            // when its close button was tapped.
                            myFeedsList.get(deletePosition).name = snapname;
                            binding.recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DeleteSnapResponse> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                    Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Deletion only starts from the Yes button; the No button has a null listener, so tapping it
     * just closes the dialog.
     */
    private void getConfirmationDialog(final String snapID) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete Snap");
        builder.setMessage("Are you sure you want to delete this snap? This cannot be undone!");

        String positiveText = "Yes";
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteFeed(snapID);
                    }
                });

        String negativeText = "No";
        builder.setNegativeButton(negativeText, null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both handled items return true to mark the pick as consumed; other ids return false.
        switch (item.getItemId()) {
            case R.id.feed_delete:
                getConfirmationDialog(snapID);
                return true;
            case R.id.feed_edit:
                if(getActivity() == null) {
                    return true;
                }
                LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if(factory == null) {
                    return true;
                }
                // A null parent is passed because the alert dialog, not this fragment's layout,
                // hosts the inflated view.
                final View view = factory.inflate(R.layout.custome_edit_feed, null);

                TextView title = (TextView) view.findViewById(R.id.tVdecline_snap);
                title.setText("Change the name of your snap");
                TextView sub_title = (TextView) view.findViewById(R.id.tVdecline_snap_msg);
                sub_title.setText("Type the new name in the field below");

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setView(view);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is read from the text field when Ok is pressed, so an empty
                        // field still sends an empty name.
                        editFeed(snapID, ((TextView)view.findViewById(R.id.plant_name)).getText().toString());
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh action; any option selection then goes to onOptionsItemSelected below.
        inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item reloads the list, not only refresh. The base Fragment method returns
        // false, so the item can still be handled elsewhere.
        getMyFeedsList();
        return super.onOptionsItemSelected(item);
    }
}
