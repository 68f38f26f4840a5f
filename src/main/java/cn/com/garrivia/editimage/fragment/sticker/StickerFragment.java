/*
 * Shows a sticker picker page for the one sticker group passed in its arguments. It builds
 * category tabs (plus an optional history tab), then asks the sticker host for items of the
 * selected category page by page and feeds them to a list or grid adapter. Each request carries a
 * snapshot of requestToken and the category id, and the failure path drops results that no longer
 * match, so answers for an old category or a destroyed view are ignored. When import is enabled,
 * an import entry heads the list, followed by stickers imported this session. Picks are forwarded
 * to a StickerSelectionListener taken from the parent fragment or the host context.
 */
package cn.com.garrivia.editimage.fragment.sticker;

import app.task.ActivityTask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.os.BundleCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import clicks.ButtonClickListener;

import exporter.AnimatedStickerExporter;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.bean.StickerCategoryData;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.bean.StickerItemData;
import cn.com.garrivia.editimage.databinding.FragmentStickerBinding;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.editimage.host.StickerSelectionListener;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.editimage.utils.TipsUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import editimage.sticker.ui.StickerCategoryClickListener;
import editimage.sticker.ui.StickerTabController;
import editimage.sticker.ui.StickerUrlMatcher;
import editimage.sticker.ui.StickerPageConsumer;
import editimage.sticker.ui.StickerErrorConsumer;
import editimage.sticker.ui.StickerScrollListener;
import editimage.sticker.ui.StickerImageTarget;
import editimage.sticker.ui.StickerItemCallbacks;
import editimage.sticker.ui.StickerItemAdapter;
import editimage.sticker.ui.StickerFragmentConsumer;

public final class StickerFragment extends Fragment implements StickerItemCallbacks {

	public FragmentStickerBinding binding;
	public StickerSelectionListener listener;

	public StickerGroupData group;
	/**
	 * Stickers imported during this fragment's life; buildItems places them right after the import
	 * entry, and onHistoryDelete drops the ones StickerUrlMatcher matches against the deleted
	 * item.
	 */
	public final ArrayList<StickerItemData> importedStickers = new ArrayList<>();
	public long currentCategoryId;
	/**
	 * 1-based page number handed to the host; only a request for page 1 shows the full loading
	 * indicator.
	 */
	public int page = 1;
	/**
	 * Incremented whenever a fresh first-page load starts and in onDestroyView; callbacks carry
	 * the value read at request time, and onPageLoadFailed ignores any callback whose value no
	 * longer matches.
	 */
	public int requestToken;
	/**
	 * loading, endReached, historyEditing and noCategory each make requestPage return without
	 * asking for a page.
	 */
	public boolean loading;
	public boolean endReached;
	public boolean historyEditing;
	public boolean noCategory;
	public StickerItemAdapter adapter;
	public StickerTabController categoryBar;

	/**
	 * The group is stored as a Serializable under "sticker_group", the same key onViewCreated
	 * reads back.
	 */
	@NonNull
	public static StickerFragment newInstance(@NonNull StickerGroupData group) {
		StickerFragment fragment = new StickerFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("sticker_group", group);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The parent fragment is checked before the context, so a listening parent wins when both
		// implement the interface.
		Fragment lister = getParentFragment();
		if (lister instanceof StickerSelectionListener) {
			listener = (StickerSelectionListener) lister;
		} else if (context instanceof StickerSelectionListener) {
			listener = (StickerSelectionListener) context;
		} else {
			// listener stays null here, and onStickerClick and onTextClick then do nothing.
			Log.e("StickerFragment", "Host must implement StickerSelectionListener");
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		binding = FragmentStickerBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getArguments();
		// BundleCompat reads the value in a type-checked way and gives null when the key is
		// missing.
		group = arguments == null ? null : BundleCompat.getSerializable(arguments, "sticker_group", StickerGroupData.class);
		// Without a group, the spinner and tabs are hidden and the method returns before the
		// adapter and tab controller exist.
		if (group == null) {
			Log.e("StickerFragment", "Missing sticker group argument");
			binding.categoryScroll.setVisibility(View.GONE);
			binding.loadingIndicator.setVisibility(View.GONE);
			return;
		}

		adapter = new StickerItemAdapter(group.getMode(), group.getImportEnabled(), this);
		// TEXT mode gets a single-column list; every other mode gets a 4-column grid.
		// GridLayoutManager is a LinearLayoutManager, so both fit the variable.
		LinearLayoutManager layoutManager = group.getMode() == StickerApplyMode.TEXT
				? new LinearLayoutManager(requireContext())
				: new GridLayoutManager(requireContext(), 4);
		binding.stickerList.setLayoutManager(layoutManager);
		binding.stickerList.setAdapter(adapter);
		binding.stickerList.addOnScrollListener(new StickerScrollListener(this));

		binding.finishHistoryEdit.setOnClickListener(new ButtonClickListener(7, this));

		Context context = requireContext();
		HorizontalScrollView categoryScroll = binding.categoryScroll;
		LinearLayoutCompat categoryContainer = binding.categoryContainer;
		StickerTabController tabs = new StickerTabController(context, categoryScroll, categoryContainer, new AnimatedStickerExporter(19, this));
		categoryBar = tabs;
		// Puts the tab controller in the same empty state that onDestroyView leaves it in, before
		// any tab is added.
		categoryContainer.removeAllViews();
		tabs.selectedTab = null;
		tabs.historyTab = null;
		tabs.selectedCategoryId = Long.MIN_VALUE;
		tabs.historySelected = false;
		StickerCategoryData initialCategory = null;
		List<StickerCategoryData> categories = group.getCategories();
		// With no categories, the tab strip is hidden and initialCategory stays null, which leads
		// to the noCategory branch below.
		if (categories.isEmpty()) {
			categoryScroll.setVisibility(View.GONE);
		} else {
			// Tabs are only shown for several categories or when history is enabled
			boolean showTabs = categories.size() > 1 || group.getHistoryEnabled();
			categoryScroll.setVisibility(showTabs ? View.VISIBLE : View.GONE);
			// The history tab is added first, so it sits ahead of every category tab in the strip.
			if (showTabs && group.getHistoryEnabled()) {
				ImageView historyTab = new ImageView(context);
				tabs.historyTab = historyTab;
				historyTab.setImageResource(AppResourceIds.drawable.ic_sticker_history_unselected);
				historyTab.setContentDescription(context.getString(AppResourceIds.string.sticker_picker_history));
				historyTab.setScaleType(ImageView.ScaleType.FIT_XY);
				int padding = DisplayUtil.dp2px(10.0F);
				historyTab.setPadding(padding, padding, padding, padding);
				ViewGroup.MarginLayoutParams params = new LinearLayoutCompat.LayoutParams(DisplayUtil.dp2px(40.0F),
						DisplayUtil.dp2px(40.0F));
				params.setMargins(DisplayUtil.dp2px(6.0F), 0, 0, 0);
				historyTab.setLayoutParams(params);
				historyTab.setOnClickListener(new ButtonClickListener(6, tabs));
				categoryContainer.addView(historyTab);
			}
			if (showTabs) {
				for (int index = 0; index < categories.size(); index++) {
					StickerCategoryData category = categories.get(index);
					// The first category starts selected, matching selectedCategoryId and
					// initialCategory set after the loop.
					boolean selected = index == 0;
					TextView tab = new TextView(context);
					tab.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					tab.setPadding(DisplayUtil.dp2px(10.0F), DisplayUtil.dp2px(2.0F), DisplayUtil.dp2px(10.0F),
							DisplayUtil.dp2px(2.0F));
					tab.setGravity(Gravity.CENTER);
					tab.setText(category.getName());
					tabs.applyTabStyle(tab, selected);
					if (selected) {
						tabs.selectedTab = tab;
					}
					tab.setOnClickListener(new StickerCategoryClickListener(tabs, category, tab));
					categoryContainer.addView(tab);
				}
			}
			// Set even when the tabs are hidden: a single category with history disabled shows no
			// strip but still loads its stickers.
			tabs.selectedCategoryId = categories.get(0).getId();
			initialCategory = categories.get(0);
		}
		// Without a category, only the import entry and session imports are shown, and noCategory
		// stops any paging.
		if (initialCategory == null) {
			adapter.submitList(new ArrayList<>(buildItems()));
			noCategory = true;
		} else {
			currentCategoryId = initialCategory.getId();
			// Incrementing the token makes any response still in flight stale before the first
			// page is requested.
			requestToken++;
			loading = false;
			page = 1;
			noCategory = false;
			requestPage();
		}
	}

	@Override
	public void onHistoryDelete(@NonNull StickerItemData item) {
		importedStickers.removeIf(new StickerUrlMatcher(1, item));
		try {
			// A host failure is only logged, so the item still disappears from the local list.
			EditImageModule.requireStickerHost().removeStickerHistory(group.getId(), item.getFullUrl());
		} catch (RuntimeException e) {
			Log.e("StickerFragment", "Unable to remove sticker history", e);
		}
		// A new list is submitted instead of the current one being edited; remove returns false
		// when the item is not shown, and then nothing is resubmitted.
		List<StickerItemData> items = new ArrayList<>(adapter.getCurrentList());
		if (items.remove(item)) {
			adapter.submitList(items);
		}
		// With import enabled, the import entry always remains, so a size of 1 means no history is
		// left. For example, [import, A] minus A gives size 1, which ends edit mode.
		if (adapter.getCurrentList().size() <= (group.getImportEnabled() ? 1 : 0)) {
			setHistoryEditMode(false);
		}
	}

	@Override
	public void onStickerClick(@NonNull StickerItemData item) {
		// Items with an empty URL, such as the import placeholder from buildItems, are ignored, as
		// are clicks when no listener is attached.
		if (item.getFullUrl().isEmpty() || listener == null) {
			return;
		}
		// The host turns the URL into a source Glide can load; the bitmap, cached on disk in all
		// forms, is delivered to StickerImageTarget for this item.
		Object source = EditImageModule.requireStickerHost().resolveStickerImage(requireContext(), item.getFullUrl());
		Glide.with(this).asBitmap()
				.load(source)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(new StickerImageTarget(this, item));
	}

	@Override
	public void onTextClick(@NonNull StickerItemData item) {
		if (listener != null && !item.getName().isEmpty()) {
			listener.onTextSelected(item.getName());
		}
	}

	@Override
	public void onStickerLongClick(@NonNull StickerItemData item) {
		// Delete mode is switched on only when historyEditing is already true; otherwise a long
		// press does nothing.
		if (historyEditing) {
			setHistoryEditMode(true);
		}
	}

	@Override
	public void onImportClick() {
		FragmentActivity context = getActivity();
		if (context == null) {
			return;
		}
		// Two consumers bound to this fragment with tags 0 and 1 are handed to the host's image
		// picker.
		EditImageModule.requireStickerHost().selectStickerImage(context,
				new StickerFragmentConsumer(this, 0),
				new StickerFragmentConsumer(this, 1));
	}

	public final void requestPage() {
		// No new page while one is loading, after the last page, while history is being edited, or
		// when there are no categories.
		if (group == null || historyEditing || loading || endReached || noCategory) {
			return;
		}
		// Page, category and token are captured before the asynchronous call so the callbacks can
		// tell whether their answer is still current.
		int requestedPage = page;
		long categoryId = currentCategoryId;
		int token = requestToken;
		loading = true;
		if (requestedPage == 1) {
			binding.loadingIndicator.setVisibility(View.VISIBLE);
		}
		// Pages are requested 30 items at a time.
		EditImageModule.requireStickerHost()
				.loadStickerPage(categoryId, requestedPage, 30,
						new StickerPageConsumer(this, token, categoryId, requestedPage),
						new StickerErrorConsumer(this, token, categoryId));
	}

	public final void onPageLoadFailed(int token, long categoryId, @Nullable Throwable error) {
		// Ignores the failure if the view is gone, a newer request superseded this one, history is
		// being edited, or the user switched category.
		if (binding == null || token != requestToken || historyEditing
				|| categoryId != currentCategoryId) {
			return;
		}
		loading = false;
		binding.loadingIndicator.setVisibility(View.GONE);
		// Uses the unknown_error string when there is no error or it has no message.
		String message = error == null || error.getMessage() == null ? getString(AppResourceIds.string.unknown_error) : error.getMessage();
		TipsUtil.show(requireContext(), AppResourceIds.string.sticker_picker_load_failed, message);
	}

	public final void setHistoryEditMode(boolean enabled) {
		// The flag is flipped, and every row is rebound, only on a real change; the finish
		// button's visibility is set on every call.
		if (adapter.historyDeleteMode != enabled) {
			adapter.historyDeleteMode = enabled;
			if (adapter.getItemCount() > 0) {
				adapter.notifyItemRangeChanged(0, adapter.getItemCount());
			}
		}
		binding.finishHistoryEdit.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lists the import entry and session imports first, then appends each history URL from the
	 * host, skipping null and blank ones. If the host throws, only the base items are shown.
	 */
	public final void loadHistory() {
		List<StickerItemData> items = buildItems();
		try {
			for (String url : EditImageModule.requireStickerHost().loadStickerHistory(group.getId())) {
				if (url != null && !url.trim().isEmpty()) {
					items.add(StickerItemData.imported(url));
				}
			}
		} catch (RuntimeException e) {
			Log.e("StickerFragment", "Unable to load sticker history", e);
		}
		adapter.submitList(new ArrayList<>(items));
	}

	/**
	 * Returns an empty list when import is disabled; otherwise it returns a placeholder with an
	 * empty URL followed by the session imports.
	 */
	public final ArrayList<StickerItemData> buildItems() {
		ArrayList<StickerItemData> items = new ArrayList<>();
		if (group.getImportEnabled()) {
			items.add(StickerItemData.imported(""));
			items.addAll(importedStickers);
		}
		return items;
	}

	@Override
	public void onDestroyView() {
		// Bumping the token makes callbacks that arrive after the view is gone fail the token
		// check; a null binding also stops onPageLoadFailed.
		requestToken++;
		loading = false;
		if (binding != null) {
			binding.stickerList.setAdapter(null);
		}
		adapter = null;
		if (categoryBar != null) {
			categoryBar.tabContainer.removeAllViews();
			categoryBar.selectedTab = null;
			categoryBar.historyTab = null;
			categoryBar.selectedCategoryId = Long.MIN_VALUE;
			categoryBar.historySelected = false;
		}
		categoryBar = null;
		binding = null;
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	/**
	 * Skips the action when there is no activity or it is finishing or destroyed; otherwise it
	 * posts an ActivityTask wrapping this fragment and the action to the UI thread.
	 */
	public final void runIfAlive(@NonNull Runnable action) {
		Activity context = getActivity();
		if (context == null || context.isFinishing() || context.isDestroyed()) {
			return;
		}
		context.runOnUiThread(new ActivityTask(28, this, action));
	}
}
