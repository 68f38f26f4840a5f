/*
 * Hosts the text-editing panel: onCreate builds the input, colour, alignment, font and textures
 * child fragments and registers this fragment as their listener, and onCreateView inflates the
 * layout and shows the input fragment in the detail container. Each style callback looks up the
 * focused text sticker in StickerManager, builds a fresh TextAllOptions from the child fragments'
 * current state, overrides the changed field and re-renders the sticker through
 * updateStickerToLayout. New text without a focused sticker goes through addStickerToLayout
 * instead. setMainImageLayout and setOnTextChangedListener must be called before any text is added
 * or updated, because both paths use the layout and call the listener.
 */
package cn.com.garrivia.editimage.fragment.text;

import logging.LogFormat;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.TexturesGroupEnum;
import cn.com.garrivia.databinding.FragmentEditImageTextAllBinding;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.operation.StickerOptions;
import cn.com.garrivia.stickerview.operation.StyleOptions;
import cn.com.garrivia.stickerview.operation.TextAllOptions;
import cn.com.garrivia.ui.textures.ITexturesContract;
import cn.com.garrivia.ui.textures.TexturesFragment;
import cn.com.garrivia.utils.DisplayUtil;
import cn.com.garrivia.utils.ViewBitmapUtil;

import com.google.android.gms.common.api.internal.TextPanelResetRunnable;

import listeners.OptionClickListener;

public class TextAllFragment extends Fragment implements ITexturesContract, StickerLayout.OnCancelFocusStickerListener,
        TextColorFragment.OnStyleChangedListener, TextAlignmentFragment.OnAlignmentChangedListener,
        TextInputFragment.OnTextInputedListener, TextFontFragment.OnFontChangedListener {
    public FragmentEditImageTextAllBinding binding;
    public StickerLayout mainImageLayout;

    public TexturesFragment texturesFragment;
    /**
     * Option row currently shown as selected; switchFragment and onShow clear the previous one
     * before selecting another, so at most one row is marked.
     */
    public View selectedView;
    public OnTextChangedListener textChangedListener;
    public FrameLayout textContent;

    public TextColorFragment colorFragment;
    public TextAlignmentFragment alignmentFragment;
    public TextInputFragment inputFragment;
    public TextFontFragment fontFragment;

    /**
     * Host callback; changeText receives the trimmed text each time a sticker is created or
     * re-rendered.
     */
    public interface OnTextChangedListener {
        void changeText(String text);

        void changeFragHeight(int height);

    }

    public static TextAllFragment newInstance() {
        TextAllFragment fragment = new TextAllFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        texturesFragment = TexturesFragment
                .Companion
                .newInstance(TexturesGroupEnum.TEXTURES_TYPE_TEXT.getId(),
                        this);
        // All child fragments are created once here, before onCreateView, which relies on
        // inputFragment already existing.
        inputFragment = TextInputFragment.newInstance();
        inputFragment.setOnTextAddedListener(this);

        colorFragment = TextColorFragment.newInstance();
        alignmentFragment = TextAlignmentFragment.newInstance();
        colorFragment.setOnStyleChangedListener(this);
        alignmentFragment.setAlignmentChangedListener(this);

        fontFragment = TextFontFragment.newInstance();
        fontFragment.setOnFontChangedListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageTextAllBinding.inflate(inflater, container, false);

        // 在 replace fragment 之前，把 EditText 传入 inputFragment
        if (inputFragment != null) {
            // The binding is recreated on every onCreateView, so the EditText reference is
            // refreshed here each time.
            inputFragment.setEditText(binding.etTextInput);
        }

        this.textContent = binding.flTextContent;
        // The input fragment is the default detail panel; switchFragment later replaces the same
        // container.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_textContentDetail, inputFragment)
                .commit();


        // 设置按键点击
        binding.llKeyBoard.setOnClickListener(new OptionClickListener(this, 0));
        binding.llAlignment.setOnClickListener(new OptionClickListener(this, 1));
        binding.llColor.setOnClickListener(new OptionClickListener(this, 2));
        binding.llFont.setOnClickListener(new OptionClickListener(this, 3));
        binding.llWords.setOnClickListener(new OptionClickListener(this, 4));
        return binding.getRoot();
    }


    @Override
    public void onPause() {
        super.onPause();
        // fragment 暂停时移除软键盘
        if (inputFragment != null) {
            inputFragment.removeSoftKeyboard();
        }
    }

    @Override
    public void onAlignmentChanged(int align, int size, int spacing) {
        Sticker sticker = StickerManager.getInstance().getFocusTextStick();
        if (sticker == null) return;
        // Starting from createTextOptions means the sticker also picks up the current colour and
        // font, not only the new alignment values.
        TextAllOptions latest = createTextOptions();
        latest.mTextSize = size;
        latest.mTextSpacing = spacing;
        latest.mTextAlignType = align;
        updateStickerToLayout(sticker, sticker.getText(), latest);
    }

    @Override
    public void onOpenSoftKeyboard(int height) {
        LogFormat.logValue(height, "onOpenSoftKeyboard()  height=", "Sticker_Tag");
        // Only the largest height seen is kept; the field is static, so every instance shares it.
        if (maxKeyboardHeight < height) {
            maxKeyboardHeight = height;
        }
        int textContentTop = DisplayUtil.INSTANCE.dp2px(60 + 18);

        // Deferred with post so the height update runs on a later turn of the main thread's queue,
        // after this callback returns.
        binding.getRoot().post(new FragmentHeightUpdater(this, textContentTop));
    }

    @Override
    public void onFontChanged(Typeface typeface) {
        Sticker sticker = StickerManager.getInstance().getFocusTextStick();
        if (sticker == null) return;
        TextAllOptions latest = createTextOptions();
        // A null typeface leaves the font already taken from fontFragment by createTextOptions.
        if (typeface != null) {
            latest.mTypeface = typeface;
        }
        updateStickerToLayout(sticker, sticker.getText(), latest);
    }

    @Override
    public void onCancelFocus() {
        Log.d("Sticker_Tag", "onCancelFocus");
    }

    /**
     * Builds a new snapshot from the three child fragments on each call; the style goes through
     * copy() rather than being stored by reference. It needs colorFragment, alignmentFragment and
     * fontFragment to be set, which onCreate does.
     */
    public final TextAllOptions createTextOptions() {
        TextAllOptions options = new TextAllOptions();
        // 复制当前颜色配置
        options.mStyleOptions = colorFragment.currentStyle.copy();
        // 合并排版配置（从alignmentFragment获取）
        options.mTextSize = alignmentFragment.textSize;
        options.mTextSpacing = alignmentFragment.textSpacing;
        options.mTextAlignType = alignmentFragment.alignmentType;
        // 合并字体配置（从fontFragment获取）
        options.mTypeface = fontFragment.currentFont;
        return options;
    }

    @Override
    public void addText(@NonNull String text) {
        // 1. 使用合并后的样式创建TextAllOptions
        TextAllOptions options = createTextOptions();
        // 2. 添加贴图
        addStickerToLayout(text.trim(), options);
    }

    public void addStickerToLayout(String text, TextAllOptions options) {
        // A blank text or an unset layout returns before any callback or bitmap work.
        if (mainImageLayout == null || text.trim().isEmpty()) return;
        String trimmedText = text.trim();
        textChangedListener.changeText(trimmedText);
        updataInputText(trimmedText);
        int padding = DisplayUtil.INSTANCE.dp2px(60);
        // The text is wrapped to the layout width minus a 60dp margin; if dp2px(60) gives 180 on a
        // 1080px-wide layout, the bitmap is limited to 900px.
        int availableWidth = mainImageLayout.getWidth() - padding;
        // 根据TextAllOptions生成带样式的文字位图
        Bitmap targetBitmap = ViewBitmapUtil.INSTANCE.textToBitmapWithStyle(
                trimmedText,
                availableWidth,
                options);
        // 计算贴图位置，水平居中
        float centralX = (mainImageLayout.getWidth() - targetBitmap.getWidth()
        ) / 2F;
        float centralY = mainImageLayout.getHeight() / 4F;
        // 创建贴图并应用TextAllOptions
        Sticker newSticker = new Sticker(getContext(), targetBitmap,
                "2",
                trimmedText, centralX, centralY, options);
        newSticker.setCanCancelFocus(false);
        // 添加贴图到布局
        mainImageLayout.addSticker(newSticker, false, 1.0F);
    }

    @Override
    public void afterTextAdded(String text) {
        // With a focused sticker only its text changes and it keeps its own stored options;
        // otherwise a new sticker is made with the panel's current options.
        if (text == null || text.trim().isEmpty()) return;
        String trimmedText = text.trim();
        Sticker activeSticker = StickerManager.getInstance().getFocusTextStick();
        if (activeSticker == null) {
            addStickerToLayout(trimmedText, createTextOptions());
        } else {
            updateStickerToLayout(activeSticker, trimmedText, activeSticker.getTextAllOptions());
        }
    }

    /**
     * Renders in the same way as addStickerToLayout but swaps the bitmap on an existing sticker
     * instead of adding a new one.
     */
    public void updateStickerToLayout(Sticker activeSticker, String text,
                                      TextAllOptions textAllOptions) {
        if (mainImageLayout == null || text.trim().isEmpty()) return;

        String trimmedText = text.trim();
        textChangedListener.changeText(trimmedText);
        updataInputText(trimmedText);

        int padding = DisplayUtil.INSTANCE.dp2px(60);
        int availableWidth = mainImageLayout.getWidth() - padding;
        // 根据TextAllOptions生成带样式的文字位图
        Bitmap targetBitmap = ViewBitmapUtil.INSTANCE.textToBitmapWithStyle(
                trimmedText,
                availableWidth,
                textAllOptions);
        // The options are stored on the sticker, so a later afterTextAdded re-renders with these
        // same values.
        activeSticker.setTextAllOptions(textAllOptions);
        activeSticker.updateTextBitmap(targetBitmap, trimmedText);
        // Forces a redraw, because the sticker's bitmap was replaced in place.
        mainImageLayout.invalidate();
    }

    public void setMainImageLayout(final StickerLayout stickerLayout) {
        this.mainImageLayout = stickerLayout;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.textChangedListener = onTextChangedListener;
    }

    /**
     * Keeps the input field and the font preview showing the sticker's text; it is called from
     * both the add path and the update path.
     */
    public void updataInputText(String inputText) {
        inputFragment.updateInputText(inputText);
        fontFragment.updateText(inputText);
    }


    @Override
    public void onStyleChanged(@NonNull StyleOptions styleOptions) {
        Sticker sticker = StickerManager.getInstance().getFocusTextStick();
        if (sticker == null) return;
        TextAllOptions latest = createTextOptions();
        // If the style is null, the colour stays the one taken from colorFragment by
        // createTextOptions.
        if (styleOptions != null) {
            latest.mStyleOptions = styleOptions.copy();
        }
        updateStickerToLayout(sticker, sticker.getText(), latest);
    }

    @Override
    public void addPoster(@NonNull Bitmap bitmap, @Nullable String name, TexturesGroupEnum groupId, @Nullable Long id) {
    }

    public final void switchFragment(Fragment fragment, boolean showInput, View v) {
        // If the transaction throws, the method returns before changing visibility or selection.
        try {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_textContentDetail, fragment).commit();
        } catch (Exception e) {
            Log.e("Sticker_Tag", "handleFragmentSwitch Exception: " + e.getMessage());
            return;
        }
        // The input panel and the textContent area are shown alternately: one is visible only
        // while the other is hidden.
        if (showInput) {
            textContent.setVisibility(View.GONE);
            inputFragment.showInput();
        } else {
            textContent.setVisibility(View.VISIBLE);
            inputFragment.hideInput();
        }

        if (selectedView != null && selectedView != v) {
            selectedView.setSelected(false);
        }
        v.setSelected(true);
        selectedView = v;
    }

    public void onClose() {
        // setText("") runs before the watcher is removed, so inputFragment still receives the
        // cleared text if it was registered.
        inputFragment.updateInputText("");
        binding.etTextInput.setText("");
        binding.etTextInput.removeTextChangedListener(inputFragment);
        // The colour panel's style is reset here; alignment and font state are left as they are.
        colorFragment.currentStyle.reset();
        inputFragment.hideInput();

        binding.getRoot().post(new TextPanelResetRunnable(TextAllFragment.this, 7));
    }

    /**
     * Marks the keyboard row as selected and opens the keyboard. It copies the focused sticker's
     * style and alignment into the child fragments, so the next createTextOptions starts from that
     * sticker's values. The font is not copied here.
     */
    public void onShow() {
        inputFragment.showSoftKeyboard();
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        binding.llKeyBoard.setSelected(true);
        selectedView = binding.llKeyBoard;

        StickerOptions sticker = StickerManager.getInstance().getFocusTextStick();
        if (sticker != null) {
            colorFragment.currentStyle = sticker.getTextAllOptions().mStyleOptions.copy();
            alignmentFragment.alignmentType = sticker.getTextAllOptions().mTextAlignType;
            alignmentFragment.textSize = sticker.getTextAllOptions().mTextSize;
            alignmentFragment.textSpacing = sticker.getTextAllOptions().mTextSpacing;
        }
    }

    /**
     * Static and volatile, so every instance shares one value and a write made on one thread is
     * visible to reads on other threads.
     */
    public static volatile int maxKeyboardHeight = 0;
}
