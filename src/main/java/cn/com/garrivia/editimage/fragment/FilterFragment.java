/*
 * Runs the filter panel of an image editor. It shows thirteen filter thumbnails, highlights the
 * filter the current target already has, and writes the chosen filter to that target. The target
 * is the active frame of a FrameEditHost, a focused sticker, or, outside a frame host, a sticker.
 * updateFilterSelection picks the target, reads its filter, marks the matching item, scales a
 * small base bitmap and submits a FilterPreviewTask to a single-thread executor; postPreview
 * passes finished previews back to the view's thread. frameFilters records each frame's filter
 * before its first change, so cancel can write those values back while apply discards them.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.EditImageActivity;
import cn.com.garrivia.editimage.databinding.FragmentEditImageFilterBinding;
import cn.com.garrivia.editimage.host.FrameEditHost;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.utils.BitmapReaper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 *
 * 滤镜编辑页
 *
 */
public class FilterFragment extends BaseEditFragment implements View.OnClickListener {

	/**
	 * Bitmaps made for the thumbnails, such as the scaled base from updateFilterSelection;
	 * clearPreviews releases each through BitmapReaper and empties the list.
	 */
	public final ArrayList<Bitmap> pooledBitmaps = new ArrayList<>();
	/**
	 * A single worker thread, so preview tasks run one at a time in the order they were submitted;
	 * onDestroy shuts it down.
	 */
	public final ExecutorService filterExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Handle of the last submitted preview task; it is cancelled with interruption before each
	 * rebuild and in onDestroyView.
	 */
	public Future previewFuture;
	/**
	 * Increased on every rebuild and in onDestroyView; each task receives the value current when
	 * it was created.
	 */
	public int requestId = 0;
	
	public static FilterFragment newInstance() {
		FilterFragment fragment = new FilterFragment();
		return fragment;
	}

	/**
	 * Index of the highlighted filter and the value applyFilterToFrame writes;
	 * updateFilterSelection clamps it to 0..filterViews.length-1.
	 */
	public int filterType = 0;
	/**
	 * The filter the target had when the selection was last built; cancel and focus changes write
	 * it back.
	 */
	public int originalFilterType = 0;
	/**
	 * True when the filter goes to the host's active frame, false when it goes to selectedSticker.
	 */
	public boolean useFrameFilter = true;
	public Sticker selectedSticker = null;
	/**
	 * Maps a frame index to the filter that frame had before it was first changed in this session;
	 * onShow, applyImage and cancel clear it.
	 */
	public final SparseIntArray frameFilters = new SparseIntArray();

	/**
	 * Parallel arrays: index i holds the same item's view, thumbnail and title, and i is also that
	 * item's filter type.
	 */
	public View[] filterViews;
	public ImageView[] filterImages;
	public TextView[] filterTitles;
	public View selectedFilterView;
	public String[] filterNames;
	public FragmentEditImageFilterBinding binding;
	/**
	 * Sticker whose bitmap feeds the thumbnails; outside a frame host it also receives the filter.
	 */
	public Sticker targetSticker;

	@Override
	public void onClick(View view) {
		// Clicks that arrive after onDestroyView has nulled the binding are ignored.
		if (null == binding) {
			return;
		}
		if (view == binding.ivCancelFilter) {
			if (activity instanceof FrameEditHost) {
				final FrameEditHost frameEditHost = (FrameEditHost) activity;
				// Every frame changed in this session gets its recorded filter back; for example,
				// frames 1 and 3 changed from 0 and 2 are set to 0 and 2 again.
				if (frameFilters.size() > 0) {
					// Stays -1 if the host throws, so no recorded frame matches and
					// setActiveFrameFilter is skipped.
					int activeFrameIndex = -1;
					try {
						activeFrameIndex = frameEditHost.getActiveFrameIndex();
					} catch (RuntimeException e) {
					}
					Integer activeFrameFilter = null;
					for (int i = 0; i < frameFilters.size(); i++) {
						int frameIndex = frameFilters.keyAt(i);
						int filterType = frameFilters.valueAt(i);
						try {
							frameEditHost.setFrameFilter(frameIndex, filterType);
						} catch (RuntimeException e) {
						}
						if (frameIndex == activeFrameIndex) {
							activeFrameFilter = filterType;
						}
					}
					if (activeFrameFilter != null) {
						try {
							frameEditHost.setActiveFrameFilter(activeFrameFilter);
						} catch (RuntimeException e) {
						}
					}
					// Cleared so a later apply or cancel does not restore these frames again.
					frameFilters.clear();
				}
				// In sticker mode only the selected sticker was changed, so only it returns to
				// originalFilterType.
				if (!useFrameFilter && selectedSticker != null) {
					selectedSticker.setFilterType(originalFilterType);
				}
			} else {
				if (targetSticker != null) {
					targetSticker.setFilterType(originalFilterType);
				}
			}
			backToMain();
		} else if (view == binding.ivCompleteFilter) {
			// Completing keeps every filter already applied during the session.
			applyImage();
		}
	}

	@Override
	public void applyImage() {
		// Forgetting the recorded originals makes the current frame filters final.
		frameFilters.clear();
		backToMain();
	}

	@Override
	public void backToMain() {
		if(null == activity) {
            return;
        }
		// Reverses onShow: mode 0, gallery item 0, and showPrevious to undo its showNext.
		activity.setFragmentMode(0);
		activity.bottomGallery.setCurrentItem(0);
		activity.bannerFlipper.showPrevious();
		shortBottomGallery();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentEditImageFilterBinding.inflate(inflater, container, false);
		View rootView = binding.getRoot();
		return rootView;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		binding.ivCancelFilter.setOnClickListener(this);
		binding.ivCompleteFilter.setOnClickListener(this);
		
		// The order must match the filters string array; updateFilterSelection stops if the two
		// counts differ.
		filterViews = new View[] { 
				binding.llOriImage, binding.llSoften,
				binding.llBlackAndWhite, binding.llClassic,
				binding.llGorgeous, binding.llRetro,
				binding.llGrace, binding.llMovie,
				binding.llReminiscing, binding.llYogurt,
				binding.llFleetingTime, binding.llLuminescence,
				binding.llMosaic };
		
		filterImages = new ImageView[] { 
				binding.ivOriImage, binding.ivSoften,
				binding.ivBlackAndWhite, binding.ivClassic,
				binding.ivGorgeous, binding.ivRetro,
				binding.ivGrace, binding.ivMovie,
				binding.ivReminiscing, binding.ivYogurt,
				binding.ivFleetingTime, binding.ivLuminescence,
				binding.ivMosaic };

		filterTitles = new TextView[] {
				binding.tvOriImage, binding.tvSoften,
				binding.tvBlackAndWhite, binding.tvClassic,
				binding.tvGorgeous, binding.tvRetro,
				binding.tvGrace, binding.tvMovie,
				binding.tvReminiscing, binding.tvYogurt,
				binding.tvFleetingTime, binding.tvLuminescence,
				binding.tvMosaic
		};

		for (int i = 0; i < filterViews.length; i++) {
			// Each item is tagged with its index, which is its filter type in this panel.
			filterViews[i].setTag(i);
			filterViews[i].setOnClickListener(new FilterItemClickListener(this));
		}
		// The first pass takes the highlight from the target's current filter.
		updateFilterSelection(true, null);
	}

	@Override
	public void onShow() {
		if(null == binding || null == activity) {
            return;
        }
		activity.setFragmentMode(2);
		// A new session starts with no recorded frame originals.
		frameFilters.clear();
		activity.bannerFlipper.showNext();
		Drawable drawable = ContextCompat.getDrawable(getContext(), AppResourceIds.drawable.bg_edit_image_tool_panel);
		int bottomGalleryHeight = (int) getResources().getDimension(AppResourceIds.dimen.image_edit_bottom_gallery_canvas_height);
		updateBottomGallery(bottomGalleryHeight, drawable);
		try {
			// Passing true makes the highlight follow the target's present filter; failures are
			// swallowed so showing the panel still completes.
			updateFilterSelection(true, null);
		} catch (RuntimeException e) {
		}
	}

	@Override
	public void onFocusStickerChanged(Sticker sticker) {
		if (activity == null) {
			ensureEditActivity();
		}
		// Reacts only while the filter panel, gallery item 2, is open.
		if (activity == null || binding == null || activity.bottomGallery == null
				|| activity.bottomGallery.getCurrentItem() != 2) {
			return;
		}
		if (activity instanceof FrameEditHost) {
			// A null focus or a sticker of type 0 counts as the frame itself.
			boolean frame = sticker == null || sticker.getProperties().getType() == 0;
			Sticker focusedSticker = frame ? null : sticker;
			// Nothing to do when the mode and target are unchanged: frame focus in frame mode, or
			// the same sticker in sticker mode.
			if ((useFrameFilter && frame) || (!useFrameFilter && !frame && selectedSticker == focusedSticker)) {
				return;
			}
			final FrameEditHost frameEditHost = (FrameEditHost) activity;
			// Any unconfirmed filter on the old target is reverted first; for example, a frame
			// previewing filter 4 whose original was 1 goes back to 1.
			try {
				if (useFrameFilter || selectedSticker == null) {
					frameEditHost.setActiveFrameFilter(originalFilterType);
				} else {
					selectedSticker.setFilterType(originalFilterType);
				}
			} catch (RuntimeException e) {
			}
			try {
				// Passing false keeps filterType, so the highlighted filter moves to the new
				// target and applyFilterToFrame applies it there.
				updateFilterSelection(false, sticker);
				applyFilterToFrame();
			} catch (RuntimeException e) {
			}
			return;
		}
		if (sticker == null) {
			// Outside a frame host, a null focus falls back to the main sticker.
			sticker = activity.mainImageLayout == null ? null : activity.mainImageLayout.getMainSticker();
		}
		if (sticker == null || targetSticker == sticker) {
			return;
		}
		if (targetSticker != null) {
			try {
				targetSticker.setFilterType(originalFilterType);
			} catch (RuntimeException e) {
			}
		}
		try {
			updateFilterSelection(false, sticker);
			applyFilterToFrame();
		} catch (RuntimeException e) {
		}
	}

	@Override
	public void onFrameChanged(int frameIndex) {
		if (activity == null) {
			ensureEditActivity();
		}
		if (activity == null || binding == null || activity.bottomGallery == null
				|| activity.bottomGallery.getCurrentItem() != 2) {
			return;
		}
		if (!(activity instanceof FrameEditHost)) {
			return;
		}
		try {
			final BaseSticker focusedSticker = StickerManager.getInstance().getActiveSticker();
			// When a non-frame sticker has focus the panel is in sticker mode, so a frame switch
			// leaves it alone.
			if (focusedSticker != null && focusedSticker.getProperties().getType() != 0) {
				return;
			}
		} catch (RuntimeException e) {
		}
		try {
			// Passing true makes the highlight follow the new frame's own filter.
			updateFilterSelection(true, null);
		} catch (RuntimeException e) {
		}
	}

	@Override
	public void onDestroy() {
		// shutdownNow also interrupts a preview task that is still running.
		filterExecutor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// After this increment, the id held by any running task no longer equals requestId.
		requestId++;
		if (previewFuture != null) {
			previewFuture.cancel(true);
			previewFuture = null;
		}
		// Thumbnails are released while the image views still exist, before their references are
		// dropped.
		clearPreviews();
		selectedFilterView = null;
		filterViews = null;
		filterImages = null;
		filterTitles = null;
		binding = null;
		targetSticker = null;
		selectedSticker = null;
		super.onDestroyView();
	}

	/**
	 * Writes filterType to the current target: targetSticker outside a frame host, selectedSticker
	 * in sticker mode, otherwise the active frame.
	 */
	public final void applyFilterToFrame() {
		final FrameEditHost frameEditHost;
		try {
			if (!(activity instanceof FrameEditHost)) {
				if (targetSticker != null) {
					targetSticker.setFilterType(filterType);
				}
				return;
			}
			frameEditHost = (FrameEditHost) activity;
			if (!useFrameFilter && selectedSticker != null) {
				selectedSticker.setFilterType(filterType);
				return;
			}
		} catch (RuntimeException e) {
			return;
		}
		// Remember each frame's filter before its first change so cancel can restore it
		try {
			final int activeFrameIndex = frameEditHost.getActiveFrameIndex();
			// A negative index means there is no active frame; the indexOfKey test stores only the
			// first, pre-change value.
			if (activeFrameIndex >= 0 && frameFilters.indexOfKey(activeFrameIndex) < 0) {
				frameFilters.put(activeFrameIndex, frameEditHost.getActiveFrameFilter());
			}
		} catch (RuntimeException e) {
		}
		try {
			// This runs after the recording step, so the stored value is the filter from before
			// the change.
			frameEditHost.setActiveFrameFilter(filterType);
		} catch (RuntimeException e) {
		}
	}

	/**
	 * Chooses the target and mode, syncs the highlight and titles, then starts new thumbnails;
	 * resetFilterType decides whether the highlight follows the target's filter or keeps the
	 * current one.
	 */
	public final void updateFilterSelection(boolean resetFilterType, Sticker sticker) {
		if (binding == null || activity == null || filterViews == null) {
			return;
		}
		// The titles are read on every call; a count mismatch leaves the panel unchanged.
		if ((filterNames = getResources().getStringArray(AppResourceIds.array.filters)).length != filterViews.length) {
			Log.e("FilterFragment", "Filter title count does not match filter view count");
			return;
		}
		if (previewFuture != null) {
			previewFuture.cancel(true);
			previewFuture = null;
		}
		// Pre-increment gives this rebuild a fresh id; if requestId was 4, the task gets 5.
		final int currentRequestId = ++requestId;
		clearPreviews();
		selectedFilterView = null;
		int newFilterType;
		if (activity instanceof FrameEditHost) {
			final FrameEditHost frameEditHost = (FrameEditHost) activity;
			if (sticker == null) {
				sticker = StickerManager.getInstance().getActiveSticker();
			}
			// In frame mode the thumbnails come from the frame bitmap, but targetSticker is still
			// set, to the main sticker or the given sticker.
			if (sticker == null || sticker.getProperties().getType() == 0) {
				useFrameFilter = true;
				selectedSticker = null;
				targetSticker = activity.mainImageLayout == null ? null : activity.mainImageLayout.getMainSticker();
				if (targetSticker == null) {
					targetSticker = sticker;
				}
				newFilterType = frameEditHost.getActiveFrameFilter();
			} else {
				useFrameFilter = false;
				selectedSticker = sticker;
				targetSticker = sticker;
				newFilterType = sticker.getProperties().getFilterType();
			}
		} else {
			targetSticker = sticker;
			if (targetSticker == null) {
				targetSticker = StickerManager.getInstance().getActiveSticker();
			}
			if (targetSticker == null) {
				targetSticker = activity.mainImageLayout == null ? null : activity.mainImageLayout.getMainSticker();
			}
			if (targetSticker == null) {
				return;
			}
			newFilterType = targetSticker.getProperties().getFilterType();
		}
		if (resetFilterType) {
			filterType = newFilterType;
		}
		// Always the new target's real filter, even when the highlight is kept, so cancel restores
		// that target's own value.
		originalFilterType = newFilterType;
		// Clamping keeps the index inside the views; 20 becomes 12 and -1 becomes 0.
		filterType = Math.max(0, Math.min(filterType, filterViews.length - 1));
		for (int i = 0; i < filterViews.length; i++) {
			boolean select = i == filterType;
			filterViews[i].setSelected(select);
			filterTitles[i].setText(filterNames[i]);
			if (select) {
				selectedFilterView = filterViews[i];
			}
		}
		Bitmap baseBitmap = null;
		if (activity instanceof FrameEditHost && useFrameFilter) {
			FrameEditHost frameEditHost = (FrameEditHost) activity;
			try {
				baseBitmap = frameEditHost.getFrameBitmap(frameEditHost.getActiveFrameIndex());
			} catch (RuntimeException e) {
				Log.w("FilterFragment", "Unable to read current frame bitmap", e);
			}
		} else if (targetSticker != null) {
			baseBitmap = targetSticker.getOriginalOpaqueBitmap();
			if (baseBitmap == null) {
				baseBitmap = targetSticker.getProperties().getCurrentBitmap();
			}
		}
		// With no usable source the highlight is still updated, but no thumbnails are built.
		if (baseBitmap == null || baseBitmap.isRecycled()) {
			return;
		}
		// Height is 40dp, at least 1 px; width keeps the aspect ratio up to twice the height. If
		// 40dp is 120 px, a 500x1000 source gives 60 and a 3000x500 source gives 720, capped at
		// 240.
		final int targetHeight = Math.max(1, DisplayUtil.dp2px(40.0F));
		final int targetWidth = Math.max(1, Math.min(Math.round(
				targetHeight * (baseBitmap.getWidth() / (float) Math.max(1, baseBitmap.getHeight()))),
				targetHeight * 2));
		final Bitmap original;
		try {
			original = Bitmap.createScaledBitmap(baseBitmap, targetWidth, targetHeight, true);
		} catch (RuntimeException | OutOfMemoryError e) {
			Log.e("FilterFragment", "Unable to create filter base preview", e);
			return;
		}
		if (original == null) {
			return;
		}
		// Slot 0 shows the unfiltered scaled bitmap; it is pooled so clearPreviews can release it.
		filterImages[0].setImageBitmap(original);
		pooledBitmaps.add(original);
		final Bitmap worker;
		try {
			// The worker gets its own ARGB_8888 copy, so the background task does not share the
			// bitmap shown in slot 0.
			worker = original.copy(Bitmap.Config.ARGB_8888, false);
		} catch (RuntimeException | OutOfMemoryError e) {
			Log.e("FilterFragment", "Unable to copy filter worker preview", e);
			return;
		}
		if (worker == null) {
			return;
		}
		// The task carries the request id, the number of slots and the worker bitmap.
		FilterPreviewTask task = new FilterPreviewTask(this, currentRequestId, filterImages.length, worker, 0);
		previewFuture = filterExecutor.submit(task);
	}

	/**
	 * Once the view is gone, a finished preview goes straight to BitmapReaper; otherwise it is
	 * wrapped in a task and posted to the root view, so it runs on the UI thread.
	 */
	public final void postPreview(Bitmap bitmap, int requestId, int position) {
		final View root = binding == null ? null : binding.getRoot();
		if (root == null) {
			BitmapReaper.enqueue(bitmap);
			return;
		}
		root.post(new FilterPreviewTask(this, requestId, position, bitmap, 1));
	}

	public final void clearPreviews() {
		if (filterImages != null) {
			// Images are detached before their bitmaps are released, so no view keeps drawing a
			// released bitmap.
			for (ImageView filterImage : filterImages) {
				filterImage.setImageDrawable(null);
			}
		}
		for (Bitmap bitmap : pooledBitmaps) {
			recycleBitmap(bitmap);
		}
		pooledBitmaps.clear();
	}

	public static void recycleBitmap(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so repeated clears enqueue nothing twice.
		if (bitmap != null && !bitmap.isRecycled()) {
			BitmapReaper.enqueue(bitmap);
		}
	}

}
