package app.task;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cn.com.garrivia.R;
import cn.com.garrivia.databinding.ItemTextReplacementRowBinding;
import cn.com.garrivia.ui.textReplacement.TextReplacementTemplateActivity;

/**
 * The text rows of a text-replacement template; a tap on a row opens the text editor on its
 * sticker.
 */
public final class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.RowHolder> {
    public final ArrayList<TextRow> rows = new ArrayList<>();
    public final TextReplacementTemplateActivity activity;

    public TextRowAdapter(TextReplacementTemplateActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(ItemTextReplacementRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        TextRow row = rows.get(position);
        ItemTextReplacementRowBinding binding = holder.binding;
        binding.tvTextReplacementLabel.setText(activity.getString(R.string.text_replacement_row_label, row.index));
        String text = row.sticker == null ? null : row.sticker.getProperties().getText();
        // A row without text yet offers to add it; otherwise it shows the current text.
        boolean empty = TextUtils.isEmpty(text);
        binding.tvTextReplacementAdd.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.tvTextReplacementValue.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.tvTextReplacementValue.setText(text);
        binding.getRoot().setOnClickListener(v -> activity.editSticker(row.sticker));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final ItemTextReplacementRowBinding binding;

        public RowHolder(ItemTextReplacementRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
