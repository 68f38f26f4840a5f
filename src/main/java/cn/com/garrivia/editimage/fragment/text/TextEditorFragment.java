/*
 * Coordinates text-sticker editing by hosting one child panel at a time (text input, alignment,
 * color, font, word stickers, animation) in the flTextContent container and receiving each panel's
 * callbacks. The style, alignment and font callbacks rebuild a full TextProperties from the
 * panels' public fields through buildTextProperties, override the changed part, and re-render the
 * focused text sticker through updateStickerToLayout. Typed text either re-renders the focused
 * sticker or creates a new one through addStickerToLayout. The focused sticker always comes from
 * the StickerManager singleton. onShow copies that sticker's settings into the panels and onClose
 * resets part of them. A StickerLayout must be supplied with setMainImageLayout, because both
 * layout methods return without it.
 */
package cn.com.garrivia.editimage.fragment.text;

import viewtasks.PostedViewTask;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.cutout.ClosePanelTask;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.bean.StickerGroupData;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextEditorBinding;
import cn.com.garrivia.editimage.enums.StickerApplyMode;
import cn.com.garrivia.editimage.fragment.sticker.StickerFragment;
import cn.com.garrivia.editimage.host.StickerSelectionListener;
import cn.com.garrivia.editimage.processor.BitmapProcessor;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.Sticker;
import cn.com.garrivia.stickerview.StickerLayout;
import cn.com.garrivia.stickerview.StickerManager;
import cn.com.garrivia.stickerview.StickerProperties;
import cn.com.garrivia.stickerview.text.StyleProperties;
import cn.com.garrivia.stickerview.text.TextAnimationType;
import cn.com.garrivia.stickerview.text.TextProperties;

/**
 * Text editing orchestrator for image text tools.
 */
public class TextEditorFragment extends Fragment implements StickerSelectionListener,
    StickerLayout.OnFocusClearedListener,
    TextColorFragment.OnStyleChangedListener,
    TextAlignmentFragment.OnAlignmentChangedListener,
    TextInputFragment.OnTextInputListener,
    TextFontFragment.OnFontChangedListener,
    TextAnimationFragment.OnAnimationChangedListener,
    View.OnClickListener {

  private static final String TAG = "EditImage_Tag";

  /**
   * Largest keyboard height reported to onKeyboardShown. It is static and volatile, so every
   * instance shares it, and it only grows from its starting value of 0.
   */
  public static volatile int maxKeyboardHeight = 0;

  public FragmentEditImageTextEditorBinding binding;
  public FrameLayout textContainer;
  /**
   * Toolbar button currently marked selected. showPanel and onShow clear the previous one before
   * marking a new one.
   */
  public View selectedView;

  /**
   * Set only by setStickerGroup for TEXT-mode groups. While it is null, the llWords button does
   * nothing.
   */
  public StickerFragment stickerFragment;
  public TextInputFragment inputFragment;
  public StickerLayout stickerLayout;
  public TextColorFragment colorFragment;
  public TextAlignmentFragment alignmentFragment;
  public TextFontFragment fontFragment;
  public TextAnimationFragment animationFragment;
  /**
   * Optional. When it is null, text changes are not reported and bitmaps are rendered directly by
   * BitmapProcessor.
   */
  public EditorStateListener stateListener;

  /**
   * Host callbacks. onTextChanged receives the trimmed text after every sticker add or update, and
   * renderTextBitmap can be overridden to change how text stickers are drawn.
   */
  public interface EditorStateListener {
    void onEditorHeightChanged(int h);

    void onTextChanged(String inputText);

    /**
     * Provides the sticker bitmap used by the selected text style.
     */
    @NonNull
    default Bitmap renderTextBitmap(@NonNull String text, int maxWidth,
        @NonNull TextProperties textProperties) {
      // The default uses the same renderer the layout methods fall back to when no listener is
      // set, so both paths draw identically unless this is overridden.
      return BitmapProcessor.textToBitmapWithStyle(text, maxWidth, textProperties);
    }
  }

  public static TextEditorFragment newInstance() {
    return new TextEditorFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The panels are built once per fragment instance rather than per view, so their stored style,
    // alignment, font and animation values survive view recreation.
    inputFragment = TextInputFragment.newInstance();
    inputFragment.setTextInputListener(this);
    colorFragment = TextColorFragment.newInstance();
    alignmentFragment = TextAlignmentFragment.newInstance();
    colorFragment.setOnStyleChangedListener(this);
    alignmentFragment.setAlignmentChangedListener(this);
    fontFragment = TextFontFragment.newInstance();
    fontFragment.setOnFontChangedListener(this);
    animationFragment = TextAnimationFragment.newInstance();
    animationFragment.setOnAnimationChangedListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = FragmentEditImageTextEditorBinding.inflate(inflater, container, false);
    // The listener and EditText are bound again on every new view, because release() in
    // onDestroyView clears both on the input fragment.
    if (inputFragment != null) {
      inputFragment.setTextInputListener(this);
      inputFragment.setEditText(binding.etTextInput);
    }
    textContainer = binding.flTextContent;
    // The text-input panel is the first one shown in the container.
    getChildFragmentManager().beginTransaction()
        .replace(AppResourceIds.id.flTextContent, inputFragment).commit();
    binding.llKeyBoard.setOnClickListener(this);
    binding.llAlignment.setOnClickListener(this);
    binding.llColor.setOnClickListener(this);
    binding.llFont.setOnClickListener(this);
    binding.llWords.setOnClickListener(this);
    binding.llAnimation.setOnClickListener(this);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    if (inputFragment != null) {
      // Detaches the text watcher and drops the EditText reference, which belongs to the binding
      // cleared below.
      inputFragment.release();
    }
    textContainer = null;
    selectedView = null;
    binding = null;
    super.onDestroyView();
  }


  public void setStickerGroup(StickerGroupData group) {
    // A null group or a non-TEXT group leaves any earlier stickerFragment in place.
    if (group != null && group.getMode() == StickerApplyMode.TEXT) {
      stickerFragment = StickerFragment.newInstance(group);
    }
  }

  public void setEditorStateListener(EditorStateListener stateListener) {
    this.stateListener = stateListener;
  }

  public void setMainImageLayout(StickerLayout mainImage) {
    this.stickerLayout = mainImage;
  }

  public void updateInputText(String text) {
    // The input fragment detaches its watcher while setting the text, so this does not call back
    // into onInputTextChanged.
    inputFragment.updateInputText(text);
  }

  @Override
  public void onStickerSelected(@NonNull Bitmap stickerBitmap, @Nullable String stickerId,
      StickerGroupData group, @Nullable Long groupId) {

  }

  @Override
  public void onFocusCleared() {

  }

  @Override
  public void onClick(View v) {
    // Clicks arriving after the view is destroyed are ignored.
    if (binding == null || inputFragment == null) {
      return;
    }
    if (v == binding.llKeyBoard) {
      showPanel(inputFragment, true, binding.llKeyBoard);
    } else if (v == binding.llAlignment) {
      showPanel(alignmentFragment, false, binding.llAlignment);
    } else if (v == binding.llColor) {
      showPanel(colorFragment, false, binding.llColor);
    } else if (v == binding.llFont) {
      showPanel(fontFragment, false, binding.llFont);
    } else if (v == binding.llWords && stickerFragment != null) {
      showPanel(stickerFragment, false, binding.llWords);
    } else if (v == binding.llAnimation) {
      // Syncs the animation panel with the focused sticker before it is shown. With no focused
      // sticker, the panel keeps its previous selection.
      Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
      if (sticker != null) {
        animationFragment.selectedAnimationType = sticker.getProperties().getTextProperties().getTextAnimationType();
      }
      showPanel(animationFragment, false, binding.llAnimation);
    }
  }

  /**
   * Re-registers this fragment as the panel's listener before showing it, because
   * TextFontFragment.onDestroy nulls its listener. It then swaps the panel into the container and,
   * only for the keyboard panel, hides the container and shows the input.
   */
  public final void showPanel(Fragment frag, boolean isShowSoftKeyboard,
      View view) {
    if (frag == inputFragment) {
      inputFragment.setTextInputListener(this);
    } else if (frag == colorFragment) {
      colorFragment.setOnStyleChangedListener(this);
    } else if (frag == alignmentFragment) {
      alignmentFragment.setAlignmentChangedListener(this);
    } else if (frag == fontFragment) {
      fontFragment.setOnFontChangedListener(this);
    } else if (frag == animationFragment) {
      animationFragment.setOnAnimationChangedListener(this);
    }
    // FragmentTransaction.commit can throw, for example an IllegalStateException after the host
    // has saved its state. On failure, the method returns before visibility or button selection
    // change, so the UI stays on the previous panel.
    try {
      getChildFragmentManager()
          .beginTransaction().replace(AppResourceIds.id.flTextContent, frag)
          .commit();
    } catch (Exception e) {
      Log.e(TAG, "Unable to switch text panel", e);
      return;
    }

    // The keyboard panel hides the container to leave room for the soft keyboard. Every other
    // panel shows the container and hides the keyboard.
    if (isShowSoftKeyboard) {
      textContainer.setVisibility(View.GONE);
      inputFragment.showInput();
    } else {
      textContainer.setVisibility(View.VISIBLE);
      inputFragment.hideInput();
    }

    if (selectedView != null && selectedView != view) {
      selectedView.setSelected(false);
    }
    view.setSelected(true);
    selectedView = view;
    if (stickerLayout != null) {
      stickerLayout.setTextAnimationsEnabled(true);
    }
  }

  /**
   * Must run while the view exists, since it uses binding. updateInputText clears the field with
   * the watcher detached, and the second setText fires the reattached watcher with "".
   * onInputTextChanged then ignores it as blank, so no sticker changes.
   */
  public void onClose() {
    inputFragment.updateInputText("");
    binding.etTextInput.setText("");
    inputFragment.removeSoftKeyboard();
    // Only style and animation are reset here. Alignment and font keep their values until onShow
    // reloads them.
    colorFragment.styleProperties.reset();
    animationFragment.selectedAnimationType = 0;
    inputFragment.hideInput();
    if (stickerLayout != null) {
      stickerLayout.setTextAnimationsEnabled(true);
    }
    // Completes the close through a task posted to the root view, so it runs on a later pass of
    // the UI thread.
    binding.getRoot().post(new ClosePanelTask(4, this));
  }

  /**
   * Marks the keyboard button as selected and loads the focused sticker's settings into the
   * panels, so a later buildTextProperties reproduces that sticker. The style is copied so panel
   * edits do not touch the sticker until applied. Without a focused sticker, only font and
   * animation are reset, and color and alignment keep their previous values.
   */
  public void onShow() {
    inputFragment.showSoftKeyboard();
    if (selectedView != null) {
      selectedView.setSelected(false);
    }
    binding.llKeyBoard.setSelected(true);
    selectedView = binding.llKeyBoard;

    Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    if (sticker != null) {
      colorFragment.styleProperties = sticker.getProperties().getTextProperties()
          .styleProperties.copy();
      alignmentFragment.alignmentType = sticker.getProperties().getTextProperties().alignmentType;
      alignmentFragment.textSize = sticker.getProperties().getTextProperties().textSize;
      alignmentFragment.textSpacing = sticker.getProperties().getTextProperties().textSpacing;
      fontFragment.setSelectedFont(sticker.getProperties().getTextProperties());
      animationFragment.selectedAnimationType = sticker.getProperties().getTextProperties().getTextAnimationType();
    }else {
      fontFragment.setSelectedFont(new TextProperties());
      animationFragment.selectedAnimationType = 0;
    }
  }

  @Override
  public void onStyleChanged(@NonNull StyleProperties styleProperties) {
    Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    // This and the alignment and font callbacks apply nothing while no text sticker has focus.
    if (sticker == null) {
      return;
    }

    // Built from every panel and then overridden with the new style, so the sticker keeps the
    // other panels' current settings. The copy keeps the sticker from sharing the panel's
    // instance.
    TextProperties textProperties = buildTextProperties();
    if (styleProperties != null) {
      textProperties.styleProperties = styleProperties.copy();
    }
    updateStickerToLayout(sticker, sticker.getProperties().getText(), textProperties);
  }

  @Override
  public void onAlignmentChanged(int type, int textSize, int textSpacing) {
    Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    if (sticker == null) {
      return;
    }

    TextProperties textProperties = buildTextProperties();
    textProperties.textSize = textSize;
    textProperties.textSpacing = textSpacing;
    textProperties.alignmentType = type;
    updateStickerToLayout(sticker, sticker.getProperties().getText(), textProperties);
  }

  @Override
  public void onFontChanged(FontItemData fontItem) {
    Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    if (sticker == null) {
      return;
    }

    TextProperties textProperties = buildTextProperties();
    // A null item keeps the font that buildTextProperties took from fontFragment.applyCurrentFont.
    if (fontItem != null) {
      FontProcessor.applyFontItem(textProperties, fontItem);
    }
    updateStickerToLayout(sticker, sticker.getProperties().getText(), textProperties);
  }

  @Override
  public void onAnimationChanged(int animationType) {
    // Unsupported types fall back to 0, and the panel is updated even when no sticker has focus.
    if (!TextAnimationType.isSupported(animationType)) {
      animationType = 0;
    }
    animationFragment.selectedAnimationType = animationType;
    BaseSticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    if (sticker == null) {
      return;
    }
    // Changes the type in place and only invalidates, with no bitmap re-render, unlike the other
    // panel callbacks.
    sticker.getProperties().getTextProperties().setTextAnimationType(animationType);
    if (stickerLayout != null) {
      stickerLayout.invalidate();
    }
  }

  /**
   * Creates a fresh TextProperties from the panels' current fields each call. The style is copied
   * so the result never aliases the color panel's object, and the font is applied last.
   */
  public final TextProperties buildTextProperties() {
    TextProperties textProperties = new TextProperties();
    textProperties.styleProperties = colorFragment.styleProperties.copy();
    textProperties.textSize = alignmentFragment.textSize;
    textProperties.textSpacing = alignmentFragment.textSpacing;
    textProperties.alignmentType = alignmentFragment.alignmentType;
    textProperties.setTextAnimationType(animationFragment.selectedAnimationType);
    fontFragment.applyCurrentFont(textProperties);
    return textProperties;
  }

  @Override
  public void onInputTextChanged(String inputText) {
    // Blank input is ignored, so emptying the field neither clears nor removes the focused
    // sticker.
    if (inputText == null || inputText.trim().isEmpty()) {
      return;
    }
    final String text = inputText.trim();
    Sticker sticker = StickerManager.getInstance().getFocusedTextSticker();
    // With no focused sticker, a new one is created from the panel state. Otherwise the sticker's
    // own properties are reused, so a text edit keeps its style whatever the panels hold.
    if (sticker == null) {
      TextProperties textProperties = buildTextProperties();
      addStickerToLayout(text, textProperties);
    } else {
      TextProperties textProperties = sticker.getProperties().getTextProperties();
      updateStickerToLayout(sticker, text, textProperties);
    }
  }

  @Override
  public void onTextSelected(@NonNull String stickerId) {
    //In text mode, we're not adding resource stickers but add text.
    TextProperties textProperties = buildTextProperties();
    // The received id is used as the sticker's text. A blank id is later rejected by
    // addStickerToLayout.
    final String text = stickerId.trim();
    addStickerToLayout(text, textProperties);
  }

  /**
   * The stickerId parameter is the text itself. The steps are: notify the host, mirror the text
   * into the input field with its watcher detached, render at the layout width minus 60dp, then
   * store the properties and bitmap on the sticker.
   */
  public void updateStickerToLayout(@NonNull Sticker sticker, String stickerId,
      @NonNull TextProperties textProperties) {
    if (stickerLayout == null) {
      return;
    }
    // Blank text leaves the sticker unchanged and sends no notification.
    if (stickerId.trim().isEmpty()) {
      return;
    }
    final String finalStickerId = stickerId.trim();

    // notify even if the text is the same, because styles may have changed.
    if (stateListener != null) {
      stateListener.onTextChanged(finalStickerId);
    }

    updateInputText(finalStickerId);

    // For example, a 1080px-wide layout at density 3 gives 1080 - 180 = 900px as the maximum
    // bitmap width.
    int stickerWith = stickerLayout.getWidth() - DisplayUtil.dp2px(60);
    final Bitmap textBitmap;
    if (stateListener != null) {
      textBitmap = stateListener.renderTextBitmap(finalStickerId, stickerWith, textProperties);
    } else {
      textBitmap = BitmapProcessor
          .textToBitmapWithStyle(finalStickerId, stickerWith, textProperties);
    }
    
    // The properties are stored before the bitmap is swapped, so the sticker holds settings that
    // match the image it is given.
    sticker.getProperties().setTextProperties(textProperties);
    sticker.updateTextBitmap(textBitmap, finalStickerId);
    stickerLayout.invalidate();
  }

  /**
   * Follows the same steps as updateStickerToLayout, but builds a new sticker that is centred
   * horizontally with its origin a quarter of the way down the layout.
   */
  public void addStickerToLayout(String stickerId, TextProperties textProperties) {
    if (stickerLayout == null) {
      return;
    }
    if (stickerId.trim().isEmpty()) {
      return;
    }
    final String text = stickerId.trim();

    // notify the listener of the new text
    if (stateListener != null) {
      stateListener.onTextChanged(text);
    }


    updateInputText(text);

    int stickerWidth = stickerLayout.getWidth() - DisplayUtil.dp2px(60);
    final Bitmap textBitmap;
    if (stateListener != null) {
      textBitmap = stateListener.renderTextBitmap(text, stickerWidth, textProperties);
    } else {
      textBitmap = BitmapProcessor.textToBitmapWithStyle(text, stickerWidth, textProperties);
    }

    // For example, a 1080x1920 layout with a 600px-wide bitmap gives an origin of (240, 480).
    float px = (stickerLayout.getWidth() - textBitmap.getWidth()) / 2f;
    float py = stickerLayout.getHeight() / 4f;

    StickerProperties props = new StickerProperties(2);
    props.setText(text);
    props.setOrigin(px, py);
    props.setTextProperties(textProperties);
    Sticker sticker = new Sticker(getContext(), textBitmap, props);
    sticker.setFocusCancelable(false);
    stickerLayout.addSticker(sticker, false, 1.0f);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Detaches the watcher and resets the keyboard popup whenever the fragment pauses.
    if (inputFragment != null) {
      inputFragment.removeSoftKeyboard();
    }
  }

  @Override
  public void onKeyboardShown(int height) {
    // For example, heights 700, then 650, then 720 leave 720 stored.
    if (maxKeyboardHeight < height) {
      maxKeyboardHeight = height;
    }
    int offset = DisplayUtil.dp2px(78f);
    // The posted task runs on the root view later, so binding must still exist when this is
    // called.
    binding.getRoot().post(new PostedViewTask(this, offset, 6));
  }

}
