/*
 * Shows the details of one plant, looked up by name through a search request, together with an
 * image carousel, share and zoom actions, and a per-snap note. Setup in onActivityCreated reads
 * the arguments, starts the plant search and, if a snap id was given, the note fetch. Both replies
 * arrive asynchronously and fill the shared fields model and noteResponse. The click handlers
 * check those fields before acting, so taps made before the data arrives do nothing or take the
 * empty path. The string "url" is a placeholder for a missing image address; the slider, zoom and
 * share code skip any entry equal to it.
 */
package com.valdelio.plantsnap2.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdelio.plantsnap2.APIService;
import com.valdelio.plantsnap2.R;
import com.valdelio.plantsnap2.ServiceGenerator;
import com.valdelio.plantsnap2.activity.ZoomActivity;
import com.valdelio.plantsnap2.databinding.FragmentPlantDetailsDialogBinding;
import com.valdelio.plantsnap2.databinding.LayoutEditNotesBinding;
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.model.SnapNoteResponse;
import com.valdelio.plantsnap2.utils.Events;
import com.valdelio.plantsnap2.utils.PreferenceManager;
import com.valdelio.plantsnap2.utils.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlantDetailsDialogFragment extends Fragment {

    /**
     * Layout binding for this fragment; every view update below goes through it.
     */
    private FragmentPlantDetailsDialogBinding binding;
    /**
     * Search result chosen in getPlantDetail; it stays null until a matching result arrives, which
     * is why click handlers test it first.
     */
    private PlantModel model;
    /**
     * True whenever the arguments contain the from_result_screen key, whatever its value. It
     * decides whether the snap URL is shown in its own image view or added to the slider.
     */
    private boolean isFromResultScreen;
    /**
     * Address of the user's snap image. It is loaded into ivUserSnap, passed to the zoom screen,
     * or put first in the slider.
     */
    private String awsUrl;
    /**
     * Identifier of the snap that notes belong to; when null, the note features are removed.
     */
    private String snap_id;
    /**
     * Last note reply from the server; checkButtonState reads it and the edit dialog prefills from
     * it.
     */
    private SnapNoteResponse noteResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_plant_details_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The cast needs the host activity to implement Events.TitleChangeListner.
        super.onActivityCreated(savedInstanceState);

        if (getActivity() != null) {
            Events.TitleChangeListner changeListner = (Events.TitleChangeListner) getActivity();
            changeListner.onTitleChanged("Details");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            String plantName = bundle.getString("plant_name", "");
            // Only the key's presence counts, so a stored false still selects the result-screen
            // layout.
            isFromResultScreen = bundle.containsKey("from_result_screen");
            awsUrl = bundle.getString("s3_url", null);
            snap_id = bundle.getString("snap_id", null);
            // The name is trimmed here, and the search reply compares trimmed titles against it,
            // so stray spaces on either side do not stop a match.
            getPlantDetail(plantName.trim());
        }

        if (isFromResultScreen) {
            binding.ivUserSnap.setVisibility(View.VISIBLE);
            binding.bigTitle.setVisibility(View.GONE);
            Picasso.with(getContext()).load(awsUrl).into(binding.ivUserSnap);
        } else {
            binding.bigTitle.setVisibility(View.VISIBLE);
            binding.ivUserSnap.setVisibility(View.GONE);
        }

        // Without a snap id there is nothing to attach a note to, so the note button is taken out
        // of the menu.
        if (snap_id == null)
            binding.fabMenu.removeMenuButton(binding.fabNote);
        else {
            getNotes();
            binding.notesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the visible note always opens the dialog in edit mode; the layout is
                    // only made visible by checkButtonState once a note exists.
                    showNoteDialog(true);
                }
            });
        }

        binding.fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.fabMenu.close(true);
                if (model != null) {
                    int currentPosition = binding.imageSlider.getCurrentItem();
                    // The slider may show the placeholder entry, which has no file to share.
                    if (!model.images.get(currentPosition).equals("url"))
                        shareToOtherApps(currentPosition);
                }
            }
        });

        binding.fabNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.fabMenu.close(true);
                if (model != null)
                    showNoteDialog(binding.notesLayout.getVisibility() == View.VISIBLE);
            }
        });

        binding.ivUserSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    Intent i = new Intent(getActivity(), ZoomActivity.class);
                    i.putExtra("plant_name", model.title);
                    i.putExtra("file_path", awsUrl);
                    startActivity(i);
                }
            }
        });
    }

    private void setValues(PlantModel model) {

        this.model = model;

        // An empty or missing main image becomes the "url" placeholder so the slider and click
        // checks treat it as absent.
        if (model.image == null || model.image.isEmpty())
            model.image = "url";

        // Runs before the title fallback below, so it sees the model's images as the server
        // returned them.
        setupImageSlider();

        if (model.title != null) {
            binding.tvTitle.setText(model.title);
            binding.bigTitle.setText(model.title);
        } else this.model.title = "";

        if (model.description != null) {
            binding.tvDescription.setText(model.description);
        }

        if (model.accepted_symbol != null) {
            binding.tvSymbol.setText(model.accepted_symbol);
        }

        if (model.family != null) {
            binding.tvFamily.setText(model.family);
        }
        if (model.kingdom != null) {
            binding.tvKingdom.setText(model.kingdom);
        }
        if (model.subkingdom != null) {
            binding.tvSubKingdom.setText(model.subkingdom);
        }
        if (model.division != null) {
            binding.tvDivision.setText(model.division);
        }
        if (model.superdivision != null) {
            binding.tvSuperDivision.setText(model.superdivision);
        }
        if (model.classs != null) {
            binding.tvClass.setText(model.classs);
        }

        if (model.subclass != null) {
            binding.tvSubClass.setText(model.subclass);
        }
        if (model.order != null) {
            binding.tvOrder.setText(model.order);
        }
        if (model.genus != null) {
            binding.tvGenus.setText(model.genus);
        }
        if (model.species != null) {
            binding.tvSpecies.setText(model.species);
        }

        if (model.duration != null) {
            binding.tvDuration.setText(model.duration);
        }
        if (model.habitat != null) {
            binding.tvHabitat.setText(model.habitat);
        }
        if (model.url != null) {
            binding.tvUrl.setText(model.url);
        }

        // Only an empty map_url is replaced; a null one stays null.
        if (model.map_url != null && model.map_url.isEmpty())
            model.map_url = "url";

        binding.ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is never null at this point because of the fallback above; the
                // placeholder check keeps a missing image from opening the zoom screen.
                if (model.title != null && !model.image.equals("url")) {
                    Intent i = new Intent(getActivity(), ZoomActivity.class);
                    i.putExtra("plant_name", model.title);
                    i.putExtra("file_path", model.image);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * With no network this shows an alert and returns without making a request. Otherwise it shows
     * a progress dialog and enqueues the search, and the callback picks the first result whose
     * name matches searchKey.
     */
    private void getPlantDetail(final String searchKey) {
        if (getContext() != null) {
            boolean isConnected = Utility.checkNetworkConnected(getContext());
            if (!isConnected) {
                Utility.showNetworkAlertDialog(getContext());
            } else {
                final ProgressDialog progressDialog = Utility.getProgressDialog(getContext(), "Loading...", false);
                // The details area is shown in advance; the callback swaps in the no-data view if
                // nothing matches.
                binding.plantDetail.setVisibility(View.VISIBLE);
                binding.noData.setVisibility(View.INVISIBLE);

                final APIService apiService = ServiceGenerator.createService(APIService.class);
                Call<List<PlantModel>> call = apiService.searchPlants(searchKey);
                call.enqueue(new Callback<List<PlantModel>>() {
                    @Override
                    public void onResponse(Call<List<PlantModel>> call, Response<List<PlantModel>> response) {
                        try {
                            if (response.isSuccessful()) {
                                boolean isResultFound = false;
                                if (response.body() != null && !response.body().isEmpty()) {
                                    for (PlantModel model : response.body()) {
                                        // Results without a title cannot be compared and are
                                        // skipped.
                                        if (model.title == null)
                                            continue;
                                        String plantName = model.title;
                                        // When a title holds a parenthesised part, only that part
                                        // is compared. For example, "Common Daisy (Bellis
                                        // perennis)" yields "Bellis perennis", which matches the
                                        // key "bellis perennis" because the comparison ignores
                                        // case. The first ")" must come after the first "(",
                                        // otherwise the whole title is used.
                                        if (model.title.contains("(") && model.title.indexOf(")") > model.title.indexOf("("))
                                            plantName = model.title.substring(model.title.indexOf("(") + 1, model.title.indexOf(")"));
                                        if (plantName.trim().equalsIgnoreCase(searchKey)) {
                                            setValues(model);
                                            isResultFound = true;
                                            // The first match wins; later results are ignored.
                                            break;
                                        }
                                    }
                                    if (!isResultFound) {
                                        binding.plantDetail.setVisibility(View.INVISIBLE);
                                        binding.noData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    binding.plantDetail.setVisibility(View.INVISIBLE);
                                    binding.noData.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An unsuccessful HTTP status hides the floating button but leaves
                                // the details and no-data views as set before the call.
                                binding.floatingActionButton.setVisibility(View.GONE);
                            }
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlantModel>> call, Throwable t) {
                        try {
                            binding.floatingActionButton.setVisibility(View.GONE);
                            progressDialog.dismiss();
                            Utility.buildAlertDialog(getActivity(), "Request Failed", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The local file name is the part of the image address after its last "/". For example,
     * ".../img/abc.jpg" becomes "abc.jpg" in the app's external Pictures folder. With no "/",
     * lastIndexOf gives -1, so the whole address is used. An existing file is shared at once;
     * otherwise it is downloaded first.
     */
    private void shareToOtherApps(int currentPosition) {
        if (getContext() != null) {
            File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String imageID = model.images.get(currentPosition).substring(model.images.get(currentPosition).lastIndexOf("/") + 1);

            File imageFile = new File(storageDir, imageID);
            if (imageFile.exists()) {
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile cannot build the content URI.
                Uri imageUri = FileProvider.getUriForFile(getContext(), "com.valdelio.plantsnap2.fileprovider", imageFile);

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#PlantSnap");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "#" + model.title);   //Share file + text
                sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sendIntent.setType("image/jpeg");
                // Lets the receiving app read the content URI that the intent carries.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sendIntent, "send"));
            } else downloadImage(currentPosition, imageFile);
        }
    }

    /**
     * Downloads the image at position and writes it to imageFile, then calls shareToOtherApps
     * again. That second call finds the file and shares it. If the write fails nothing is shared,
     * and a failed request only closes the progress dialog.
     */
    private void downloadImage(final int position, final File imageFile) {
        final ProgressDialog progressDialog = Utility.getProgressDialog(getContext(), "Please wait...", false);
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<ResponseBody> call = apiService.downloadImage(model.images.get(position));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    boolean writtenToDisk = Utility.writeResponseBodyToDisk(response.body(), imageFile);
                    if (writtenToDisk)
                        shareToOtherApps(position);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the page list in this order: the user's snap (only when not on the result screen and
     * a URL exists), then model.image, then the model's other images. For example, images [a, b],
     * image i and snap s give [s, i, a, b]. The list is changed in place, so model.images is the
     * list the share button indexes by slider position.
     */
    private void setupImageSlider() {
        if (getContext() != null) {
            if (model.images == null || model.images.isEmpty()) {
                model.images = new ArrayList<>();
                model.images.add(model.image);
            } else model.images.add(0, model.image);

            // On the result screen the snap is already shown in ivUserSnap, so it is not repeated
            // here.
            if (!isFromResultScreen && awsUrl != null)
                model.images.add(0, awsUrl);
            final ImageSliderAdapter adapter = new ImageSliderAdapter(model.images);
            binding.imageSlider.setAdapter(adapter);

            int dotsCount = adapter.getCount();
            // A single page needs no position dots.
            if (dotsCount == 1)
                return;
            final ImageView[] dots = new ImageView[dotsCount];

            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(getContext());
                dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margin values are in pixels, not dp.
                params.setMargins(8, 0, 8, 0);
                binding.sliderDots.addView(dots[i], params);
            }

            // The slider opens on page 0, so the first dot starts active.
            dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));

            binding.imageSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    // Every dot is reset before the selected one is marked, so exactly one dot
                    // stays active.
                    for (int i = 0; i < dotsCount; i++) {
                        dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.non_active_dot));
                    }
                    dots[position].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Opens a note editor dialog that back presses and outside taps cannot close; only Cancel or a
     * save with a reply body dismisses it. In edit mode it prefills from noteResponse, so that
     * reply must already be loaded. Saving sends an edit or an add request and hands it to
     * addEditNote.
     */
    private void showNoteDialog(boolean isEditNote) {
        if (getContext() != null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);

            // This local binding hides the fragment's field, so inside this method binding refers
            // to the note dialog's views.
            final LayoutEditNotesBinding binding = DataBindingUtil.inflate(inflater, R.layout.layout_edit_notes, null, false);
            dialog.setContentView(binding.getRoot());

            if (isEditNote)
                binding.etNotes.setText(noteResponse.results.note);

            binding.btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String note = binding.etNotes.getText().toString().trim();
                    // A blank or spaces-only note is refused on the field itself, and no request
                    // is sent.
                    if (note.isEmpty())
                        binding.etNotes.setError("Notes can't be empty.");
                    else {
                        // The stored user id is sent only with the add request.
                        final String userID = PreferenceManager.getString(getContext(), PreferenceManager.UserId);
                        APIService apiService = ServiceGenerator.createService(APIService.class);
                        if (isEditNote)
                            addEditNote(apiService.editSnapNote(snap_id, note), dialog, note);
                        else addEditNote(apiService.addSnapNote(userID, snap_id, note), dialog, note);
                    }
                }
            });

            binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Loads the existing note for snap_id. A reply without a body and any failure are ignored,
     * leaving the note views as they were.
     */
    private void getNotes() {
        APIService apiService = ServiceGenerator.createService(APIService.class);
        Call<SnapNoteResponse> call = apiService.getSnapNote(snap_id);
        call.enqueue(new Callback<SnapNoteResponse>() {
            @Override
            public void onResponse(Call<SnapNoteResponse> call, Response<SnapNoteResponse> response) {
                if (response.body() != null) {
                    noteResponse = response.body();
                    checkButtonState();
                }
            }

            @Override
            public void onFailure(Call<SnapNoteResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the given add or edit request. On a reply with a body it updates the note UI and
     * closes the note dialog. On failure, or a reply without a body, the dialog stays open with
     * the text so the user can try again. The progress dialog closes in every case.
     */
    private void addEditNote(Call<SnapNoteResponse> call, final Dialog dialog, final String note) {
        final ProgressDialog progressDialog = Utility.getProgressDialog(getContext(), "Please wait...", false);
        call.enqueue(new Callback<SnapNoteResponse>() {
            @Override
            public void onResponse(Call<SnapNoteResponse> call, Response<SnapNoteResponse> response) {
                if (response.body() != null) {
                    noteResponse = response.body();
                    // The typed text replaces the note in the reply, so the displayed note always
                    // matches what the user saved.
                    noteResponse.results.note = note;
                    checkButtonState();
                    dialog.dismiss();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SnapNoteResponse> call, Throwable t) {
                Utility.showToast(getContext(), "Error occurred while saving Notes.");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * An existing note switches the menu label to editing and shows the note text; otherwise the
     * label offers to add one and the note area is hidden.
     */
    private void checkButtonState() {
        if (noteResponse != null && noteResponse.results != null && noteResponse.results.note != null) {
            binding.fabNote.setLabelText("Edit Note");
            binding.notesLayout.setVisibility(View.VISIBLE);
            binding.tvNotes.setText(noteResponse.results.note);
        } else {
            binding.fabNote.setLabelText("Add Note");
            binding.notesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pager adapter over the list it is given, which is model.images, so its edits to entries show
     * through to the fragment.
     */
    class ImageSliderAdapter extends PagerAdapter {

        private List<String> urlList;

        ImageSliderAdapter(List<String> url) {
            this.urlList = url;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself as the page key, so a page matches only by
            // identity.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.layout_image_slider, null, false);
            // Missing addresses are replaced in the shared list so the click handler and the share
            // button both see the placeholder.
            if (urlList.get(position) == null || urlList.get(position).isEmpty()) {
                urlList.set(position, "url");
            }
            Picasso.with(getContext()).load(urlList.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.plant)
                    .into(imageView);
            ViewPager vp = (ViewPager) container;
            vp.addView(imageView, 0);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the page is created, so each page opens the zoom
                    // screen for its own address unless that address is the placeholder.
                    if (!urlList.get(position).equals("url")) {
                        Intent i = new Intent(getActivity(), ZoomActivity.class);
                        i.putExtra("plant_name", model.title);
                        i.putExtra("file_path", urlList.get(position));
                        startActivity(i);
                    }
                }
            });

            return imageView;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            // Removes the page view that instantiateItem added, using the view returned as the
            // page key.
            vp.removeView(view);
        }
    }
}
