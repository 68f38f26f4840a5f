/*
 * Gives typed access to the GIF edit control panel: the playback buttons, the speed seek bar with
 * its labels, the info bar and the frame timeline editor. Both inflate overloads end in bind. bind
 * resolves each child id under the root, throws a NullPointerException naming the first absent id,
 * and casts each view to its declared type. The root LinearLayout itself serves as
 * gifControlsContainer, so when built through bind, root and gifControlsContainer refer to one
 * view.
 */
package cn.com.garrivia.editgif.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.garrivia.editgif.AppResourceIds;
import cn.com.garrivia.editgif.timeline.FrameTimelineEditorView;

/**
 * ViewBinding for the layout_gif_edit_controls layout.
 */
public final class LayoutGifEditControlsBinding implements ViewBinding {

    /**
     * When built through bind, this is the same object as gifControlsContainer; getRoot returns
     * it.
     */
    public final LinearLayout root;

    /**
     * Declared as a TextView, so the view under this id in the layout must be a TextView or a
     * subclass for the cast in bind to succeed.
     */
    @NonNull public final TextView btnPlayDirection;
    @NonNull public final ImageButton btnPlayPause;
    /**
     * This is a custom view: the layout must declare this class or a subclass under the
     * frameTimelineView id, otherwise bind fails with a ClassCastException.
     */
    @NonNull public final FrameTimelineEditorView frameTimelineView;
    @NonNull public final LinearLayout gifControlsContainer;
    @NonNull public final LinearLayout gifInfoBar;
    @NonNull public final ImageView ivAddImage;
    @NonNull public final ImageView ivFrameSelect;
    @NonNull public final ConstraintLayout playbackControls;
    @NonNull public final SeekBar seekBarSpeed;
    @NonNull public final TextView tvFast;
    @NonNull public final TextView tvGifInfo;
    @NonNull public final TextView tvSlow;
    @NonNull public final TextView tvSpeedLabel;

    /**
     * Takes every view ready-made and checks nothing; bind is the path that verifies each view
     * exists.
     */
    public LayoutGifEditControlsBinding(
            @NonNull LinearLayout root,
            @NonNull TextView btnPlayDirection,
            @NonNull ImageButton btnPlayPause,
            @NonNull FrameTimelineEditorView frameTimelineView,
            @NonNull LinearLayout gifControlsContainer,
            @NonNull LinearLayout gifInfoBar,
            @NonNull ImageView ivAddImage,
            @NonNull ImageView ivFrameSelect,
            @NonNull ConstraintLayout playbackControls,
            @NonNull SeekBar seekBarSpeed,
            @NonNull TextView tvFast,
            @NonNull TextView tvGifInfo,
            @NonNull TextView tvSlow,
            @NonNull TextView tvSpeedLabel
    ) {
        this.root = root;
        this.btnPlayDirection = btnPlayDirection;
        this.btnPlayPause = btnPlayPause;
        this.frameTimelineView = frameTimelineView;
        this.gifControlsContainer = gifControlsContainer;
        this.gifInfoBar = gifInfoBar;
        this.ivAddImage = ivAddImage;
        this.ivFrameSelect = ivFrameSelect;
        this.playbackControls = playbackControls;
        this.seekBarSpeed = seekBarSpeed;
        this.tvFast = tvFast;
        this.tvGifInfo = tvGifInfo;
        this.tvSlow = tvSlow;
        this.tvSpeedLabel = tvSpeedLabel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root is detached and gets no layout params from a
     * container.
     */
    @NonNull
    public static LayoutGifEditControlsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGifEditControlsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with parent but without attaching lets the inflater build layout params from
        // parent. If attachToParent is true with a null parent, the addView call throws a
        // NullPointerException.
        View view = inflater.inflate(AppResourceIds.layout.layout_gif_edit_controls, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LayoutGifEditControlsBinding bind(@NonNull View rootView) {
        // Each id is read once from AppResourceIds and then used twice: for the lookup, and to
        // name the view in the error message.
        int idBtnPlayDirection = AppResourceIds.id.btnPlayDirection;
        int idBtnPlayPause = AppResourceIds.id.btnPlayPause;
        int idFrameTimeline = AppResourceIds.id.frameTimelineView;
        int idGifInfoBar = AppResourceIds.id.gifInfoBar;
        int idIvAddImage = AppResourceIds.id.ivAddImage;
        int idIvFrameSelect = AppResourceIds.id.ivFrameSelect;
        int idPlaybackControls = AppResourceIds.id.playbackControls;
        int idSeekBarSpeed = AppResourceIds.id.seekBarSpeed;
        int idTvFast = AppResourceIds.id.tvFast;
        int idTvGifInfo = AppResourceIds.id.tvGifInfo;
        int idTvSlow = AppResourceIds.id.tvSlow;
        int idTvSpeedLabel = AppResourceIds.id.tvSpeedLabel;

        // 缺少任一子视图时抛出 NPE。
        View tmp;

        tmp = ViewBindings.findChildViewById(rootView, idBtnPlayDirection);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idBtnPlayDirection));
        TextView btnPlayDirection = (TextView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idBtnPlayPause);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idBtnPlayPause));
        ImageButton btnPlayPause = (ImageButton) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idFrameTimeline);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idFrameTimeline));
        FrameTimelineEditorView frameTimelineView = (FrameTimelineEditorView) tmp;

        // 根视图本身即 gifControlsContainer
        LinearLayout gifControlsContainer = (LinearLayout) rootView;

        // Lookups run in a fixed order, so when several views are missing, the error names the
        // first one in this sequence.
        tmp = ViewBindings.findChildViewById(rootView, idGifInfoBar);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idGifInfoBar));
        LinearLayout gifInfoBar = (LinearLayout) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idIvAddImage);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idIvAddImage));
        ImageView ivAddImage = (ImageView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idIvFrameSelect);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idIvFrameSelect));
        ImageView ivFrameSelect = (ImageView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idPlaybackControls);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idPlaybackControls));
        ConstraintLayout playbackControls = (ConstraintLayout) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idSeekBarSpeed);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idSeekBarSpeed));
        SeekBar seekBarSpeed = (SeekBar) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idTvFast);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idTvFast));
        TextView tvFast = (TextView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idTvGifInfo);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idTvGifInfo));
        TextView tvGifInfo = (TextView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idTvSlow);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idTvSlow));
        TextView tvSlow = (TextView) tmp;

        tmp = ViewBindings.findChildViewById(rootView, idTvSpeedLabel);
        if (tmp == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(idTvSpeedLabel));
        TextView tvSpeedLabel = (TextView) tmp;

        // gifControlsContainer is passed twice, once as root and once as the container field. This
        // relies on the earlier cast, which requires rootView to be a LinearLayout.
        return new LayoutGifEditControlsBinding(
                gifControlsContainer,
                btnPlayDirection,
                btnPlayPause,
                frameTimelineView,
                gifControlsContainer,
                gifInfoBar,
                ivAddImage,
                ivFrameSelect,
                playbackControls,
                seekBarSpeed,
                tvFast,
                tvGifInfo,
                tvSlow,
                tvSpeedLabel
        );
    }
}
