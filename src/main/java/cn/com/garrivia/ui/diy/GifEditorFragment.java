/*
 * Hosts the GIF toolbar views and passes their events out through three forwarder objects on the
 * thumbnail adapter and one speed listener on the ruler. Thumbnail data can arrive before or after
 * the view exists. refreshThumbnails buffers it while the binding or adapter is null, and
 * initContent applies the buffer when onCreateView builds the view. The adapter keeps one fixed
 * item at position 0, so frame i is shown at adapter position i+1. playbackSpeed is saved with the
 * instance state and clamped when restored.
 */
package cn.com.garrivia.ui.diy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.garrivia.databinding.FragmentDiyGifEditorBinding;
import cn.com.garrivia.editgif.controller.GifPlaybackSpeed;

import java.util.ArrayList;
import java.util.List;

/**
 * GIF 专属工具栏：缩略图网格列表与倍速调节控件。
 * <p>
 * 仅负责布局和 UI 事件派发，具体的编辑操作由父组件实现。
 */
public class GifEditorFragment extends Fragment {

    /**
     * Bundle key under which playbackSpeed survives fragment recreation.
     */
    private static final String STATE_PLAYBACK_SPEED = "state_playback_speed";

    public FragmentDiyGifEditorBinding binding;

    public float playbackSpeed = 1.0f;

    /** 视图未就绪时缓存的缩略图数据 */
    @Nullable
    public ArrayList<GifThumbnailAdapter.ThumbnailItem> pendingThumbnails;
    public int selectedPosition = -1;
    public GifEditorListener listener;
    public GifFrameAdapter thumbnailAdapter;

    public static GifEditorFragment newInstance() {
        return new GifEditorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored value is clamped, so an out-of-range saved speed cannot reach the ruler.
            playbackSpeed = GifPlaybackSpeed.clamp(savedInstanceState.getFloat(STATE_PLAYBACK_SPEED, 1.0f));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDiyGifEditorBinding.inflate(inflater, container, false);
        // initContent reads the binding, so it must run after inflation.
        initContent();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detaching the ruler listener and the adapter stops the views from holding this
        // fragment's forwarders after the view is gone.
        if (binding != null) {
            binding.gifSpeedRuler.setOnSpeedChangedListener(null);
            binding.rvGifThumbnails.setAdapter(null);
        }
        // With binding and adapter null, later refreshThumbnails calls buffer their data again
        // instead of touching dead views.
        binding = null;
        thumbnailAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putFloat(STATE_PLAYBACK_SPEED, playbackSpeed);
        super.onSaveInstanceState(outState);
    }

    /**
     * 更新缩略图列表。如果视图尚未创建，数据将被缓存并在视图就绪时自动应用（"延迟应用"模式）。
     *
     * @param thumbnails 新的缩略图列表
     * @param position   当前选中的帧位置
     */
    public void refreshThumbnails(@NonNull List<GifThumbnailAdapter.ThumbnailItem> thumbnails, int position) {
        // The list is copied, so later changes by the caller do not alter the buffered data.
        if (thumbnailAdapter == null || binding == null) {
            // 视图未就绪，缓存数据等待延迟应用（在 onCreateView 中自动应用）
            pendingThumbnails = new ArrayList<>(thumbnails);
            selectedPosition = position;
            return;
        }
        updateThumbnails(position, thumbnails);
    }

    /**
     * 设置 GIF 编辑器事件的回调监听器。
     *
     * @param listener 事件监听器，null 表示取消订阅
     */
    public void setGifEditorListener(@Nullable GifEditorListener listener) {
        this.listener = listener;
    }

    /**
     * 更新当前选中的缩略图位置，并自动滚动到该位置。
     *
     * @param position 选中的帧位置
     */
    public void updateSelectedPosition(int position) {
        selectedPosition = position;
        // The position is kept even without a view, but initContent reapplies it only together
        // with buffered thumbnails.
        if (thumbnailAdapter == null || binding == null) {
            return;
        }
        thumbnailAdapter.setSelectedPosition(position);
        // A position of -1 (no selection) scrolls to adapter position 0.
        binding.rvGifThumbnails.scrollToPosition(Math.max(0, position + 1)); // +1 跳过首个固定项
    }

    private void initContent() {
        // 初始化缩略图适配器
        thumbnailAdapter = new GifFrameAdapter();
        thumbnailAdapter.addClickListener = new GifAddClickForwarder(this);
        thumbnailAdapter.thumbnailClickListener = new GifThumbnailClickForwarder(this);
        thumbnailAdapter.deleteClickListener = new GifThumbnailDeleteForwarder(this);

        // binding.rvGifThumbnails：缩略图网格列表，每行 4 项
        binding.rvGifThumbnails.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        binding.rvGifThumbnails.setAdapter(thumbnailAdapter);

        // binding.gifSpeedRuler：倍速选择刻度尺（0.1x ~ 3.0x）
        // 设置初始倍速值
        binding.gifSpeedRuler.setSpeed(playbackSpeed);
        binding.gifSpeedRuler.setOnSpeedChangedListener(new GifSpeedChangeListener(this));

        // The listener receives the initial speed only if it was set before the view was created.
        if (listener != null) {
            listener.onPlaybackSpeedChanged(playbackSpeed);
        }

        // 延迟应用：onCreateView 中自动应用之前缓存的数据
        if (pendingThumbnails != null) {
            updateThumbnails(selectedPosition, pendingThumbnails);
            pendingThumbnails = null;
        }
    }

    /**
     * 更新缩略图列表内容，同步到适配器并滚动到选中位置。
     *
     * @param position   选中的帧位置
     * @param thumbnails 新的缩略图列表
     */
    public final void updateThumbnails(int position, List<GifThumbnailAdapter.ThumbnailItem> thumbnails) {
        // The posted scroll lambda captures this local copy, so it still has a binding even if
        // onDestroyView nulls the field first.
        FragmentDiyGifEditorBinding binding = this.binding;
        if (binding == null || thumbnailAdapter == null) {
            return;
        }
        // 缩略图在适配器中从位置 1 开始，首项为固定项
        ArrayList<GifThumbnailAdapter.ThumbnailItem> items = thumbnailAdapter.items;
        int oldSize = items.size();
        // Selection is cleared before the items change and re-set through setSelectedPosition once
        // the new list is in place.
        thumbnailAdapter.selectedPosition = -1;
        items.clear();
        if (oldSize > 0) {
            // Removal starts at adapter position 1 to leave the fixed item alone; for example, 3
            // old frames remove positions 1 through 3.
            thumbnailAdapter.notifyItemRangeRemoved(1, oldSize);
        }
        if (thumbnails != null) {
            items.addAll(thumbnails);
        }
        if (!items.isEmpty()) {
            thumbnailAdapter.notifyItemRangeInserted(1, items.size());
        }
        thumbnailAdapter.setSelectedPosition(position);
        // The scroll is posted so it runs after the RecyclerView has processed the range
        // notifications above.
        binding.rvGifThumbnails.post(() -> binding.rvGifThumbnails.scrollToPosition(Math.max(0, position + 1)));
    }

    /**
     * GIF 编辑器事件回调接口。
     * <p>
     * 当 GIF 模式下的用户操作（倍速调整、缩略图添加/删除/选择）时，触发相应回调。
     */
    public interface GifEditorListener {
        void onAddFrameRequested();

        void onSelectFrameRequested(int position);

        void onDeleteFrameRequested(int position);

        void onPlaybackSpeedChanged(float speed);
    }
}
