package cn.com.garrivia.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.G0_2;

import animation.ViewUpdateListener;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchBar;
import com.google.android.material.search.d_2;
import com.google.android.material.search.e_2;
import com.google.android.material.search.f_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** Runs one of two tasks chosen by {@link #kind}: saving an image to the gallery, or the search bar expand animation. */
public final class MultiTaskRunnable implements Runnable{
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final boolean flag;

    public MultiTaskRunnable(File sourceFile, String targetName, Context context, boolean deleteSource, GalleryImageSaver.Callback callback) {
        kind = 0;
        primary = sourceFile;
        secondary = targetName;
        tertiary = context;
        flag = deleteSource;
        quaternary = callback;
    }

    public MultiTaskRunnable(f_2 animationHelper, SearchBar searchBar, View expandedView, AppBarLayout appBarLayout, boolean animate) {
        kind = 1;
        primary = animationHelper;
        secondary = searchBar;
        tertiary = expandedView;
        quaternary = appBarLayout;
        flag = animate;
    }

    @Override
    public final void run() {
        AnimatorSet animatorSet;
        switch (this.kind) {
            case 0:
                File temporaryImageFile = (File) primary;
                String displayName = (String) secondary;
                GalleryImageSaver.Callback callback = (GalleryImageSaver.Callback) quaternary;
                Handler mainHandler = GalleryImageSaver.mainHandler;
                try {
                    if (!temporaryImageFile.isFile() || !temporaryImageFile.canRead()) {
                        throw new IOException("Source image is missing or unreadable.");
                    }
                    String safeName = (displayName == null ? "" : displayName.trim()).isEmpty() ? temporaryImageFile.getName() : displayName.trim();
                    safeName = safeName.replace('/', '_').replace('\\', '_');
                    int dotIndex = safeName.lastIndexOf('.');
                    if (dotIndex <= 0 || dotIndex >= safeName.length() - 1) {
                        String mimeType = MediaFileTypeResolver.resolveMimeType(temporaryImageFile);
                        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                        if (extension != null && !extension.isEmpty()) safeName = G0_2.s(safeName, ".", extension);
                    }
                    if (Build.VERSION.SDK_INT >= 29) {
                        GalleryImageSaver.saveToMediaStore((Context) tertiary, temporaryImageFile, safeName);
                    } else GalleryImageSaver.saveToPictures((Context) tertiary, temporaryImageFile, safeName);
                    if (flag && !temporaryImageFile.delete() && temporaryImageFile.exists()) {
                        Log.w("Sticker_Tag", "Unable to delete gallery source: " + temporaryImageFile.getPath());
                    }
                    mainHandler.post(new CallbackNotifyRunnable(1, callback));
                } catch (Exception e) {
                    Log.e("Sticker_Tag", "Unable to save media to gallery", e);
                    mainHandler.post(new ResultDeliveryRunnable(callback, e, 1));
                }
                break;
            default:
                f_2 animationHelper = (f_2) primary;
                animatorSet = new AnimatorSet();
                List<View> viewsToFade = ViewUtils.getChildren((View) secondary);
                if (((SearchBar) secondary).getCenterView() != null) viewsToFade.remove(((SearchBar) secondary).getCenterView());
                ValueAnimator statusBarAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                statusBarAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(viewsToFade));
                statusBarAnimator.addUpdateListener(new ViewUpdateListener(3, (View) tertiary));
                statusBarAnimator.setDuration(75L);
                statusBarAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
                animatorSet.playSequentially(statusBarAnimator, f_2.a((SearchBar) secondary, (View) tertiary, (AppBarLayout) quaternary).setDuration(300L).addListener(new e_2((f_2) primary, (SearchBar) secondary, 0)).getExpandAnimator());
                animatorSet.addListener(new d_2(animationHelper, 0));
                for (Object listener : animationHelper.b) animatorSet.addListener((AnimatorListenerAdapter) listener);
                if (flag) animatorSet.setDuration(0);
                animatorSet.start();
                animationHelper.i = animatorSet;
                break;
        }
    }
}
