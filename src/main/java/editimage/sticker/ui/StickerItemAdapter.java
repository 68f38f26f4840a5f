/*
 * Shows the stickers of one group in a RecyclerView and diffs submitted lists through
 * StickerItemDiffCallback. Each row's view type comes from the item and the adapter's settings,
 * and the matching layout is inflated for it. Binding attaches taps that go to the shared
 * callbacks or to StickerItemClickListener instances. Mode, import flag and callbacks are fixed at
 * construction. historyDeleteMode is read at bind time, so a change shows on rows only once they
 * are bound again.
 */
package editimage.sticker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.databinding.ItemStickerAddBinding;
import cn.com.garrivia.editimage.databinding.ItemStickerImageBinding;
import cn.com.garrivia.editimage.databinding.ItemStickerTextBinding;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.host.EditImageModule;

import com.bumptech.glide.Glide;

/**
 * Sticker list of a sticker group page: the import entry (an item with an empty URL, when the
 * group allows import), then image stickers, or text items for a text group. In history delete
 * mode each image shows its delete button.
 */
public final class StickerItemAdapter extends ListAdapter<StickerItemData, StickerViewHolder> {
    private static final int TYPE_IMPORT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;

    public final StickerApplyMode mode;
    public final boolean importEnabled;
    public final StickerItemCallbacks callbacks;
    public boolean historyMode;
    public boolean historyDeleteMode;

    public StickerItemAdapter(StickerApplyMode mode, boolean importEnabled, StickerItemCallbacks callbacks) {
        super(new StickerItemDiffCallback());
        this.mode = mode;
        this.importEnabled = importEnabled;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with an empty full URL is the import entry only while import is enabled;
        // otherwise it falls through and is shown as a sticker. In text mode every other item is a
        // text row, whatever its URLs.
        StickerItemData item = getItem(position);
        if (importEnabled && item.getFullUrl().isEmpty()) {
            return TYPE_IMPORT;
        }
        return mode == StickerApplyMode.TEXT ? TYPE_TEXT : TYPE_IMAGE;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_IMPORT) {
            view = ItemStickerAddBinding.inflate(inflater, parent, false).getRoot();
        } else if (viewType == TYPE_TEXT) {
            view = ItemStickerTextBinding.inflate(inflater, parent, false).getRoot();
        } else {
            view = ItemStickerImageBinding.inflate(inflater, parent, false).getRoot();
        }
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        StickerItemData item = getItem(position);
        // The type is worked out again from the same item, so it matches the layout that
        // onCreateViewHolder inflated.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_IMPORT) {
            // Listeners are set on every bind because holders are recycled and an old listener
            // would still point at another item.
            holder.itemView.setOnClickListener(v -> callbacks.onImportClick());
            return;
        }
        if (viewType == TYPE_TEXT) {
            ItemStickerTextBinding binding = ItemStickerTextBinding.bind(holder.itemView);
            binding.stickerText.setText(item.getName());
            // The same listener class is built with 2 for text rows, 0 for image taps and 1 for
            // the delete button.
            holder.itemView.setOnClickListener(new StickerItemClickListener(this, item, 2));
            return;
        }
        ItemStickerImageBinding binding = ItemStickerImageBinding.bind(holder.itemView);
        // The preview URL wins, and an item without one shows its full URL instead.
        String url = item.getPicUrl().isEmpty() ? item.getFullUrl() : item.getPicUrl();
        // Loading into the view replaces any request the recycled holder still had for its
        // previous item.
        Glide.with(binding.stickerImage)
                .load(EditImageModule.requireStickerHost().resolveStickerImage(holder.itemView.getContext(), url))
                .into(binding.stickerImage);
        binding.stickerImage.setOnClickListener(new StickerItemClickListener(this, item, 0));
        binding.stickerImage.setOnLongClickListener(v -> {
            callbacks.onStickerLongClick(item);
            return true;
        });
        // Set on every bind, in both directions, so a recycled row never keeps the button state of
        // its last item.
        binding.deleteSticker.setVisibility(historyDeleteMode ? View.VISIBLE : View.GONE);
        binding.deleteSticker.setOnClickListener(new StickerItemClickListener(this, item, 1));
    }
}
