/*
 * Keeps the character counter under the feedback text box in step with its content, reading the
 * activity's binding again on every text change.
 */
package cn.com.garrivia.ui.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.databinding.ActivityFeedbackSubmitBinding;

public final class CharCountWatcher implements TextWatcher {
    private final FeedbackSubmitActivity activity;

    public CharCountWatcher(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ActivityFeedbackSubmitBinding binding = activity.binding;
        if (binding != null) {
            // A null binding leaves the counter untouched; otherwise the format gets the current
            // length and the constant 300, so 12 typed characters fill it with 12 and 300.
            binding.tvCount.setText(
                    activity.getString(AppResources.string.character_count_format, s == null ? 0 : s.length(), 300));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
