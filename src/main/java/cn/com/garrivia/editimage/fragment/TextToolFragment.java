/*
 * Runs the image editor's text tool panel by hosting a TextEditorFragment child and relaying its
 * events to the activity. onViewCreated builds the editor, hooks this fragment and the main image
 * layout into it, starts loading sticker groups and commits the editor into its container. onShow
 * switches the activity into the text mode, advances the banner and resizes the bottom gallery
 * before showing the editor. Cancel and complete both go through backToMain, which closes the
 * editor, removes a focused text sticker whose text is empty, and reverses onShow's changes.
 * onDestroyView unhooks the editor before releasing the binding.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextToolBinding;
import cn.com.garrivia.editimage.fragment.text.TextEditorFragment;
import cn.com.garrivia.editimage.host.EditImageModule;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.text.TextProperties;

public class TextToolFragment extends BaseEditFragment
        implements
        TextEditorFragment.EditorStateListener,
        View.OnClickListener {
    /**
     * Replaced with a fresh instance each time the view is created.
     */
    public TextEditorFragment textEditor;
    /**
     * Null before the view is created and after it is destroyed, which every handler checks first.
     */
    public FragmentEditImageTextToolBinding binding;

    /**
     *
     * @return A new instance of fragment TextToolFragment.
     */
    public static TextToolFragment newInstance() {
        return new TextToolFragment();
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageTextToolBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onShow() {
        // A call made before the editor exists does nothing.
        if (activity == null
                || binding == null
                || textEditor == null) {
            return;
        }
        activity.setFragmentMode(5);
        // Paired with showPrevious in backToMain, so each show must be matched by one return.
        activity.bannerFlipper.showNext();
        Drawable backgroundDrawable = ContextCompat.getDrawable(
                getContext(),
                R.drawable.bg_edit_image_tool_panel);
        // The gallery's starting height comes from a dimension resource, and onEditorHeightChanged
        // later sets it from the editor's reported height.
        int bottomGalleryHeight = (int) getResources().getDimension(R.dimen.image_edit_bottom_gallery_text_height);
        updateBottomGallery(bottomGalleryHeight, backgroundDrawable);
        textEditor.onShow();
    }

    @Override
    public void onEditorHeightChanged(int height) {
        if (activity == null || binding == null) {
            return;
        }
        Drawable backgroundDrawable = ContextCompat.getDrawable(
                getContext(),
                R.drawable.bg_edit_image_tool_panel);
        updateBottomGallery(height, backgroundDrawable);
    }

    @Override
    public void onTextChanged(String s) {
        if (activity != null) {
            // Keeps the activity's copy of the text in step with each edit.
            activity.mStickerText = s;
        }
    }

    @NonNull
    @Override
    public Bitmap renderTextBitmap(
            @NonNull String text,
            int maxWidth,
            @NonNull TextProperties textProperties) {
        // Without an activity, rendering falls back to the listener interface's default
        // implementation.
        if (activity == null) {
            return TextEditorFragment.EditorStateListener.super.renderTextBitmap(
                    text,
                    maxWidth,
                    textProperties);
        }
        return activity.renderTextBitmap(text, maxWidth, textProperties);
    }

    @Override
    public void applyImage() {
        // Completing has the same effect as cancelling: both end in backToMain.
        backToMain();
    }

    @Override
    public void backToMain() {
        if (activity == null) {
            return;
        }
        // The editor is closed before the sticker is checked, so the check sees the text as it was
        // left.
        textEditor.onClose();
        Sticker mTextSticker = StickerManager.getInstance().getFocusedTextSticker();
        // A focused text sticker left with empty text is removed, so confirming an empty edit
        // leaves no blank sticker.
        if (mTextSticker != null
                && TextUtils.isEmpty(mTextSticker.getProperties().getText())) {
            activity.mainImageLayout.removeSticker(mTextSticker);
        }
        // Resets the activity to mode 0, gallery page 0 and the previous banner, shrinks the
        // gallery and restores the tool-0 constraints.
        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();
        shortBottomGallery();
        activity.applyWorkSpaceBottomConstraintForTool(0);
    }

    public void onClickTextSticker(Sticker luTextSticker) {
        // Loads a tapped sticker's text into the editor; a null editor or sticker is ignored.
        if (textEditor != null && luTextSticker != null) {
            textEditor.updateInputText(luTextSticker.getProperties().getText());
        }
    }

    @Override
    public void onClick(View v) {
        if (binding == null) {
            return;
        }
        if (v == binding.ivCancelText) {
            backToMain();
        } else if (v == binding.ivCompleteText) {
            applyImage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textEditor = TextEditorFragment.newInstance();
        textEditor.setEditorStateListener(this);
        textEditor.setMainImageLayout(activity.mainImageLayout);
        // Sticker groups load through the sticker host, with results going to a
        // StickerListConsumer built for this fragment and errors to an ErrorIgnoringConsumer.
        EditImageModule.requireStickerHost().loadStickerGroups(
                activity.getStickerGroupActivity(),
                new StickerListConsumer(
                        2,
                        this),
                new ErrorIgnoringConsumer());
        binding.ivCancelText.setOnClickListener(this);
        binding.ivCompleteText.setOnClickListener(this);
        // The editor's listener and main image layout are set before this commit, so it is wired
        // by the time it is created.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.text_editor_container, textEditor)
                .commit();
    }

    @Override
    public void onDestroyView() {
        // Unhooking the editor first stops it from calling back into this fragment or holding the
        // layout after the view is gone.
        if (textEditor != null) {
            textEditor.setEditorStateListener(null);
            textEditor.setMainImageLayout(null);
        }
        binding = null;
        super.onDestroyView();
    }
}
