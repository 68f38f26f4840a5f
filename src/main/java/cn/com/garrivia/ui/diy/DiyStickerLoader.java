/*
 * Drives the random-expression sticker card. ensureGroupsLoaded either loads a random sticker
 * right away when groups exist, or marks pendingLoad and asks the sticker host for groups. In that
 * case DiyStickerGroupsCallback later starts the load. loadRandomSticker sends an HTTP GET to the
 * random-DIY endpoint, with the session's source activity as a query parameter, and hands the
 * response to RandomDiyCallback. close resets the card and sets closed, after which isAvailable is
 * false and ensureGroupsLoaded returns without doing anything.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

import callbacks.DiyLoaderCallback;
import cn.com.garrivia.databinding.ActivityDiyEditorBinding;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.network.ApiEndpoints;
import stickers.StickerFactory;

import com.pinefield.modulenetlib.OkHttpUtils;

/** Loads the random sticker shown in the random expression card. */
public final class DiyStickerLoader implements AutoCloseable {
    /**
     * True while a random load waits for the sticker groups to arrive.
     */
    public boolean pendingLoad;
    public boolean randomLoading;
    public boolean ready;
    public boolean closed;
    public final ActivityDiyEditorBinding binding;
    public final DiyEditorState session;
    public final DiyStickerAssetRepository repository;
    public final StickerFactory eventDispatcher;
    public final DiyEditorPager pagerController;
    public final EditorActions host;

    public DiyStickerLoader(ActivityDiyEditorBinding binding,
                            DiyEditorState session,
                            DiyStickerAssetRepository repository,
                            StickerFactory eventDispatcher,
                            DiyEditorPager pagerController,
                            EditorActions host) {
        this.binding = binding;
        this.session = session;
        this.repository = repository;
        this.eventDispatcher = eventDispatcher;
        this.pagerController = pagerController;
        this.host = host;
    }

    public final void reset() {
        // Read before the flags are cleared: the spinner is hidden only if a load was waiting or
        // running.
        boolean wasLoading = pendingLoad || randomLoading;
        ready = false;
        pendingLoad = false;
        randomLoading = false;
        // The card loses its click listener and is hidden until it is set up again.
        binding.cvRandomExpression.setOnClickListener(null);
        binding.cvRandomExpression.setVisibility(View.GONE);
        if (wasLoading) binding.pbLoading.setVisibility(View.GONE);
    }

    public final boolean isAvailable() {
        // All three must hold: ready is set, the loader is not closed and the page is alive.
        return ready && !closed && host.activity.isPageAlive();
    }

    public final void loadRandomSticker() {
        // The flag and the spinner are set before the request is sent.
        randomLoading = true;
        binding.pbLoading.setVisibility(View.VISIBLE);
        String activityId = session.sourceActivity;
        DiyLoaderCallback loaderCallback = new DiyLoaderCallback(1, this);
        RandomExpressionErrorHandler randomCallback = new RandomExpressionErrorHandler(this);
        // The URL is RANDOM_DIY_URL followed by "?activity=" and the id; String.concat throws
        // NullPointerException if sourceActivity is null.
        OkHttpUtils.get().url((ApiEndpoints.RANDOM_DIY_URL + "?activity=").concat(activityId))
                .addHeader("tenant-id", "1").build()
                .execute(new DiyStickerAssetRepository.RandomDiyCallback(repository, randomCallback, loaderCallback));
    }

    /** A new GIF frame starts empty; in random mode it gets its own random stickers. */
    public final void onNewFrameCreated() {
        // Does nothing unless isAvailable is true.
        ensureGroupsLoaded();
    }

    @Override
    public final void close() {
        reset();
        closed = true;
    }

    public final void ensureGroupsLoaded() {
        if (!isAvailable()) return;
        DiyEditorPager pager = pagerController;
        // When groups are already shown, the random sticker is loaded at once.
        if (pager.hasGroups) {
            loadRandomSticker();
            return;
        }

        // The spinner stays visible until the groups callback starts the random load or the
        // request fails.
        pendingLoad = true;
        binding.pbLoading.setVisibility(View.VISIBLE);
        // Groups are requested again only after an earlier load has finished.
        if (pager.loaded && !pager.loading) {
            String activityId = session.sourceActivity;
            pager.loading = true;
            // Code 0 handles the group list and code 1 the failure.
            EditImageModule.requireStickerHost().loadStickerGroups(
                    activityId,
                    new DiyStickerGroupsCallback(pager, 0),
                    new DiyStickerGroupsCallback(pager, 1));
        }
    }
}
