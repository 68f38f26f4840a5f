/*
 * Text tool panel that hosts a TextAllFragment in fl_text_tool_container and receives its
 * OnTextChangedListener callbacks. Typed text is stored in activity.mStickerText, and height
 * changes resize the bottom gallery. onActivityCreated creates textAllFragment, so it must run
 * before onShow, backToMain or onClickTextSticker. backToMain closes the child, removes the
 * focused text sticker if its text is empty, and restores the main-mode layout.
 */
package cn.com.garrivia.editimage.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.databinding.FragmentEditImageTextBinding;
import cn.com.garrivia.editimage.fragment.text.TextAllFragment;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerManager;

public class TextFragment extends BaseEditFragment implements TextAllFragment.OnTextChangedListener {

    public FragmentEditImageTextBinding binding;

    public TextAllFragment textAllFragment;

    public static TextFragment newInstance() {
        TextFragment fragment = new TextFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        textAllFragment = TextAllFragment.newInstance();
        textAllFragment.setOnTextChangedListener(this);
        // The child edits stickers on the activity's mainImage directly.
        textAllFragment.setMainImageLayout(activity.mainImage);

        // Cancel and complete share one listener class, told apart by the second argument.
        binding.ivCancleText.setOnClickListener(new TextActionClickListener(this, 0));
        binding.ivCompleteText.setOnClickListener(new TextActionClickListener(this, 1));

        getChildFragmentManager().beginTransaction().replace(R.id.fl_text_tool_container, textAllFragment).commit();
    }

    /**
     * 显示文字编辑面板
     */
    @Override
    public void onShow() {
        Log.d("TLDBG", "TEXT_ON_SHOW host=" + (activity != null ? activity.getClass().getSimpleName() : "null"));
        // Mode 5 marks the text panel as active.
        activity.setFragmentMode(5);
        activity.bannerFlipper.showNext();
        
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.panel_tools_bg);
        // Initial panel height dp_135; changeFragHeight replaces it when the child asks.
        updateBottomGallery((int) getResources().getDimension(R.dimen.dp_135), bgDrawable);
        
        textAllFragment.onShow();
    }

    @Override
    public void backToMain() {
        if (activity == null) return;

        textAllFragment.onClose();

        Sticker focusTextStick = StickerManager.getInstance().getFocusTextStick();
        if (focusTextStick != null) {
            // A text sticker left with empty text is removed on exit, so blank stickers do not
            // stay on the image.
            if (TextUtils.isEmpty(focusTextStick.getText())) {
                activity.mainImage.removeSticker(focusTextStick);
            }
        }

        activity.setFragmentMode(0);
        activity.bottomGallery.setCurrentItem(0);
        activity.bannerFlipper.showPrevious();

        shortBottomGallery();

        // Resets the workspace's bottom constraint for the main mode.
        activity.applyWorkSpaceBottomConstraintForTool(0);

    }


    @Override
    public void changeText(String mStickerText) {
        activity.mStickerText = mStickerText;
    }

    public void onClickTextSticker(Sticker sticker) {
        // Loads the clicked sticker's text into the input for editing.
        textAllFragment.updataInputText(sticker.getText());
    }

    @Override
    public void changeFragHeight(int height) {
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.panel_tools_bg);
        updateBottomGallery(height , bgDrawable);
    }
}
