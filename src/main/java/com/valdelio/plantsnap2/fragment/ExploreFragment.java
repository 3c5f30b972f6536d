/*
 * Loads the whole plant catalogue each time the view is created and shows it in a list; a tap
 * opens the details dialog for that plant. onActivityCreated sets the activity title, binds an
 * ExploreAdapter to plantList and calls getPlants. getPlants' Retrofit callback refills that same
 * list and notifies the adapter, so the adapter must be attached before the response arrives. The
 * host activity must implement Events.TitleChangeListner, or the cast throws ClassCastException.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.adapter.ExploreAdapter;
import com.valdelio.plantsnap2.databinding.FragmentExploreBinding;
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the plant catalogue (a search with an empty name returns all plants); tapping a plant
 * opens the plant details dialog.
 */
public class ExploreFragment extends Fragment implements Events.RecyclerViewClickListener<PlantModel> {
    private FragmentExploreBinding binding;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place.
     */
    private List<PlantModel> plantList = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_explore, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((Events.TitleChangeListner) getActivity()).onTitleChanged("Explore");

        // The adapter is attached before the request, because the callback reaches it only through
        // binding.recyclerView.getAdapter().
        ExploreAdapter adapter = new ExploreAdapter(getActivity(), plantList, this);
        binding.recyclerView.setAdapter(adapter);
        getPlants();

        Utility.trackEvent(getActivity(), "Tap Explore");
    }

    private void getPlants() {
        // Without a connection only the alert is shown: the list stays as it was and no progress
        // dialog is created.
        if (!Utility.checkNetworkConnected(getActivity())) {
            Utility.showNetworkAlertDialog(getActivity());
            return;
        }
        // Not cancelable, so the user waits until one of the two callbacks dismisses it.
        final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), "Please wait...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<List<PlantModel>> call = apiService.searchPlants("");
        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be touched directly there.
        call.enqueue(new Callback<List<PlantModel>>() {
            @Override
            public void onResponse(Call<List<PlantModel>> call, Response<List<PlantModel>> response) {
                // A callback that arrives after the fragment has left its activity can meet a null
                // getActivity(); the catch only prints such exceptions.
                try {
                    progressDialog.dismiss();
                    // A successful but empty list is handled like a failed one: the old items stay
                    // and the "No results" alert appears.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        // Clearing and refilling in place keeps the adapter's reference valid;
                        // assigning a new list would leave the adapter showing the old one.
                        plantList.clear();
                        plantList.addAll(response.body());
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    } else {
                        Utility.buildAlertDialog(getActivity(), null, "No results found. Please try.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<PlantModel>> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                    // t.getMessage() can be null, and then the alert shows only its title.
                    Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, PlantModel item, int position) {
        // As in TrendingFragment, a name like "Rose (Rosa)" passes the part inside the parentheses.
        String plantName = item.title;
        // Example: in "Rose (Rosa)" the "(" is at 5 and the ")" at 10, so substring(6, 10) gives
        // "Rosa". A title with no "(", or whose first ")" comes before its first "(", is passed
        // whole.
        if (item.title.contains("(") && item.title.indexOf(")") > item.title.indexOf("(")) {
            plantName = item.title.substring(item.title.indexOf("(") + 1, item.title.indexOf(")")).trim();
        }
        // The event carries the full title, not the extracted name.
        Utility.trackEvent(getActivity(), "Explore Tap " + item.title);
        PlantDetailsDialogFragment dialogFragment = new PlantDetailsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plant_name", plantName);
        dialogFragment.setArguments(bundle);
        // Replacing with a back stack entry destroys this fragment's view; Back recreates it,
        // which runs onActivityCreated again and so starts another getPlants over the retained
        // list.
        FragmentHelper.replaceAndAddFragment(getActivity(), R.id.home_container, dialogFragment);
    }
}
