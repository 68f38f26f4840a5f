/*
 * Builds the new-feedback form from three parts: a length-limited text box with a live counter, an
 * image grid whose adapter asks for more images through chooseImageSource, and a submit button
 * whose listener drives FeedbackSubmissionService. setLoading toggles the progress bar and the
 * submit button. onDestroy makes any running submission stale before shutting the service's worker
 * down.
 */
package cn.com.garrivia.ui.feedback;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityFeedbackSubmitBinding;
import cn.com.garrivia.ui.BaseActivity;

/**
 * New feedback: up to 300 characters and up to 4 images from the camera or the album; the top
 * bar opens the feedback history.
 */
public class FeedbackSubmitActivity extends BaseActivity {
    public static final int MAX_LENGTH = 300;
    public static final int MAX_IMAGES = 4;

    public ActivityFeedbackSubmitBinding binding;
    public FeedbackImageAdapter imageAdapter;
    public boolean loading;
    public final FeedbackSubmissionService submissionService = new FeedbackSubmissionService();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackSubmitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(new FinishClickListener(this));
        binding.ivFeedbackList.setOnClickListener(new OpenFeedbackListListener(this));
        // The LengthFilter stops input at MAX_LENGTH, which also bounds the counter.
        binding.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        binding.etContent.addTextChangedListener(new CharCountWatcher(this));
        binding.tvCount.setText(getString(AppResources.string.character_count_format, 0, MAX_LENGTH));
        // The adapter is given the image limit and chooseImageSource as its callback.
        imageAdapter = new FeedbackImageAdapter(MAX_IMAGES, this::chooseImageSource);
        // One grid column per allowed image, so MAX_IMAGES images fit in a single row.
        binding.rvSelectedImages.setLayoutManager(new GridLayoutManager(this, MAX_IMAGES));
        binding.rvSelectedImages.setAdapter(imageAdapter);
        binding.tvSubmit.setOnClickListener(new SubmitClickListener(this));
        // Starts with the progress bar hidden and submit enabled.
        setLoading(false);
    }

    public void chooseImageSource() {
        // The listener is given the count of free slots at the moment the dialog opens.
        new AlertDialog.Builder(this)
                .setItems(AppResources.array.image_source_options,
                        new ImageSourceDialogListener(this, imageAdapter.remaining()))
                .show();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // binding is null after onDestroy, so a late call only records the flag.
        if (binding != null) {
            binding.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
            binding.tvSubmit.setEnabled(!loading);
        }
    }

    @Override
    protected void onDestroy() {
        // The id is bumped first, so callbacks still in flight drop their result instead of
        // touching a destroyed screen.
        submissionService.newRequest();
        // No new tasks are accepted after this; a queued write still finishes, but upload's id
        // check drops its result.
        submissionService.executor.shutdown();
        binding = null;
        imageAdapter = null;
        super.onDestroy();
    }
}
