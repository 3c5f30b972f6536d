/*
 * Lists trending plants fetched from the API and fills in a picture for each one. Once the
 * activity exists, it sets the title, binds an adapter over trendingList and calls getTrending. A
 * non-empty reply replaces the list's contents and starts getTrendingDetails. That method sends
 * one plant search per entry and stores the first matching result's image in that entry's def_url.
 * Tapping a row opens plant details for the name inside its parentheses, if it has one.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.ProgressDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.adapter.TrendingAdapter;
import com.valdelio.plantsnap2.databinding.FragmentTrendingBinding;
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.model.TrendingModel;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.FragmentHelper;
import com.valdelio.plantsnap2.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrendingFragment extends Fragment implements Events.RecyclerViewClickListener<TrendingModel>{
    /**
     * Set in onCreateView and read by onActivityCreated and the network callbacks, so the view
     * must exist before they run.
     */
    private FragmentTrendingBinding binding;
    /**
     * Created up front so the adapter gets a non-null list. Both network steps change this same
     * instance in place and then call notifyDataSetChanged.
     */
    private List<TrendingModel> trendingList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trending, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The host activity must implement Events.TitleChangeListner, or the cast that follows
        // throws ClassCastException.
        super.onActivityCreated(savedInstanceState);
        ((Events.TitleChangeListner) getActivity()).onTitleChanged("Trending");

        // This fragment is the adapter's click listener, so row taps reach onItemClick. The
        // adapter is attached before getTrending so that later refreshes have an adapter to
        // notify.
        TrendingAdapter adapter = new TrendingAdapter(getActivity(), trendingList,this);
        binding.recyclerView.setAdapter(adapter);
        getTrending();

        Utility.trackEvent(getActivity(),"Tap Trending");
    }

    /**
     * Offline, it only shows the network alert and sends nothing. Online, it shows a progress
     * dialog and enqueues the request. The callback closes the dialog after handling the reply,
     * and an unsuccessful status shows no message.
     */
    private void getTrending() {
        boolean isConnected = Utility.checkNetworkConnected(getActivity());
        if (!isConnected) {
            Utility.showNetworkAlertDialog(getActivity());
        } else {
            final ProgressDialog progressDialog = Utility.getProgressDialog(getActivity(), "Please wait...", false);
            APIService apiService = ServiceGenerator.createService(APIService.class);
            Call<List<TrendingModel>> call = apiService.getTrendings();
            call.enqueue(new Callback<List<TrendingModel>>() {
                @Override
                public void onResponse(Call<List<TrendingModel>> call, Response<List<TrendingModel>> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A null or empty body leaves the old rows in place and shows an alert
                            // instead of clearing the list.
                            if (response.body() != null && !response.body().isEmpty()) {
                                trendingList.clear();
                                trendingList.addAll(response.body());
                                binding.recyclerView.getAdapter().notifyDataSetChanged();

                                // Runs only after the list is filled, since it reads names and
                                // writes def_url by index.
                                getTrendingDetails();
                            } else {
                                Utility.buildAlertDialog(getActivity(), null, "No results found. Please try.");
                            }
                        }
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<List<TrendingModel>> call, Throwable t) {
                    try {
                        progressDialog.dismiss();
                        Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Each entry's search is enqueued separately, so replies can arrive in any order; finalI ties
     * each reply to its entry. Offline, nothing is sent and every def_url stays as it was.
     */
    private void getTrendingDetails() {
        boolean isConnected = Utility.checkNetworkConnected(getActivity());
        if (isConnected) {
            for (int i = 0; i < trendingList.size(); i++) {
                APIService apiService = ServiceGenerator.createService(APIService.class);
                // Only the first "(" and the first ")" count. In "A) B (C)" the ")" at index 1
                // comes before the "(" at index 5, so the whole name is searched.
                String plantName = trendingList.get(i).name;
                // For a name like "Rose (Rosa)" the search term is the text inside the
                // parentheses, "Rosa"; a "(" without a following ")" keeps the whole name.
                if(trendingList.get(i).name.contains("(") && trendingList.get(i).name.indexOf(")") > trendingList.get(i).name.indexOf("(")){
                    plantName = trendingList.get(i).name.substring(trendingList.get(i).name.indexOf("(") + 1, trendingList.get(i).name.indexOf(")")).trim();
                }
                Call<List<PlantModel>> call = apiService.searchPlants(plantName);
                final int finalI = i;
                final String finalPlantName = plantName;
                call.enqueue(new Callback<List<PlantModel>>() {
                    @Override
                    public void onResponse(Call<List<PlantModel>> call, Response<List<PlantModel>> response) {
                        try {
                            if (response.isSuccessful()) {
                                if (response.body() != null && !response.body().isEmpty()) {
                                    // Result titles are reduced the same way, then trimmed and
                                    // compared ignoring case. For a search for "Rosa", the title
                                    // "Garden rose ( rosa )" gives " rosa ", which trims to "rosa"
                                    // and matches. If no title matches, def_url is unchanged and
                                    // the adapter is not notified.
                                    for (PlantModel model : response.body()
                                         ) {
                                        String resultName = model.title;
                                        if(model.title.contains("(") && model.title.indexOf(")") > model.title.indexOf("(")){
                                            resultName = model.title.substring(model.title.indexOf("(") + 1, model.title.indexOf(")"));
                                        }
                                        // Use the image of the first result whose name matches the searched name
                                        if (resultName.trim().equalsIgnoreCase(finalPlantName)) {
                                            trendingList.get(finalI).def_url = model.image;
                                            binding.recyclerView.getAdapter().notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlantModel>> call, Throwable t) {
                        try {
                            // Failures with no message, or with a message containing "End of
                            // input", show nothing. Every other failed search opens its own alert,
                            // so several failures can stack several dialogs.
                            if (t != null && t.getMessage() != null && !t.getMessage().contains("End of input")) {
                                Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The name sent under "plant_name" is taken from between the parentheses without trimming, so
     * "Rose ( Rosa )" sends " Rosa ". Names without a "(" followed by ")" are sent whole. Both
     * tracking events use the full row name.
     */
    @Override
    public void onItemClick(View view, TrendingModel item, int position) {
        String plantName = item.name;
        if (item.name.contains("(") && item.name.indexOf(")") > item.name.indexOf("(")) {
            plantName = item.name.substring(item.name.indexOf("(") + 1, item.name.indexOf(")"));
        }
        Utility.trackEvent(getActivity(),"Trending Index Tap " + item.name);
        PlantDetailsDialogFragment dialogFragment = new PlantDetailsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plant_name",plantName);
        dialogFragment.setArguments(bundle);
        FragmentHelper.replaceAndAddFragment(getActivity(), R.id.home_container, dialogFragment);
        Utility.trackEvent(getActivity(),"Trending - "+ item.name + " - detail view View Trending - "+ item.name + " detail view");
    }
}
