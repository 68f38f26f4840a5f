/*
 * Shows a two-column grid of fonts loaded asynchronously and tracks the current choice as
 * selectedFont plus a typefaceKey and Typeface pair. Each view creation increments loadGeneration
 * and passes the new value with the load request. onDestroyView increments it again, so a load
 * begun for a destroyed view carries an outdated number. setSelectedFont records a sticker's key
 * and refreshSelection maps it onto a list position. applyCurrentFont writes the current choice
 * into the TextProperties the editor builds.
 */
package cn.com.garrivia.editimage.fragment.text;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.com.garrivia.editimage.adapter.FontAdapter;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextFontBinding;
import cn.com.garrivia.editimage.processor.FontProcessor;
import cn.com.garrivia.stickerview.text.TextProperties;

import java.util.ArrayList;

import editimage.text.listeners.FontListLoadCallback;
import editimage.text.listeners.FontSelectedListener;

public class TextFontFragment extends Fragment {

  public FragmentEditImageTextFontBinding binding;
  public FontAdapter fontAdapter;
  public OnFontChangedListener listener;
  public FontItemData selectedFont;
  public String typefaceKey;
  public Typeface typeface = Typeface.DEFAULT_BOLD;
  /**
   * Raw list whose entries are cast to FontItemData where they are read. It is null while no view
   * exists.
   */
  public ArrayList fontItems;
  public int loadGeneration;

  public interface OnFontChangedListener {
    void onFontChanged(FontItemData fontItemData);
  }

  public static TextFontFragment newInstance() {
    return new TextFontFragment();
  }

  public void setOnFontChangedListener(OnFontChangedListener listener) {
    this.listener = listener;
  }

  @Override
  @Nullable
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = FragmentEditImageTextFontBinding.inflate(inflater, container, false);

    Context context = requireContext();
    fontItems = new ArrayList<>();
    fontAdapter = new FontAdapter(context, fontItems, new FontSelectedListener(this));
    binding.recyclerViewFonts.setLayoutManager(new GridLayoutManager(context, 2));
    binding.recyclerViewFonts.setAdapter(fontAdapter);

    int requestGeneration = ++loadGeneration;
    Context appContext = context.getApplicationContext();
    FontProcessor.fetchFonts(context, new FontListLoadCallback(this, requestGeneration, appContext));
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    // Marks any in-flight font load as belonging to an old view before the list and adapter are
    // torn down.
    loadGeneration++;
    if (fontAdapter != null) {
      fontAdapter.release();
    }
    if (binding != null) {
      binding.recyclerViewFonts.setAdapter(null);
    }
    fontAdapter = null;
    if (fontItems != null) {
      fontItems.clear();
      fontItems = null;
    }
    binding = null;
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    // The editor's showPanel sets the listener again before the panel is shown.
    listener = null;
    super.onDestroy();
  }

  /**
   * Returns early while the list is empty or not yet built. For example, if the key matches item
   * 3, index 3 is chosen and the font fields follow it. An unmatched key that FontProcessor does
   * not recognize falls back to item 0. An unmatched key it does recognize gives the adapter a
   * negative position and leaves the font fields unchanged.
   */
  public final void refreshSelection() {
    if (fontAdapter == null || fontItems == null || fontItems.isEmpty()) {
      return;
    }

    int index = FontProcessor.findMatchingAvailableTypeface(fontItems, typefaceKey);
    if (index < 0 && !FontProcessor.hasTypefaceKey(typefaceKey)) {
      index = 0;
    }
    fontAdapter.setSelectedPosition(index);
    if (index >= 0) {
      selectedFont = (FontItemData) fontItems.get(index);
      typeface = FontProcessor.getTypeface(selectedFont);
      typefaceKey = FontProcessor.getTypefaceKey(selectedFont);
    }
  }

  public void applyCurrentFont(TextProperties properties) {
    if (properties == null) {
      return;
    }
    // A listed font is applied whole. Otherwise only the stored key and typeface are applied.
    if (selectedFont != null) {
      FontProcessor.applyFontItem(properties, selectedFont);
    } else {
      FontProcessor.applyResolvedTypeface(properties, typefaceKey, typeface);
    }
  }

  public void setSelectedFont(@Nullable TextProperties properties) {
    // The Typeface resets to DEFAULT_BOLD and selectedFont is cleared first. Until a list item is
    // matched, applyCurrentFont therefore writes this key with the bold default.
    typefaceKey = properties == null ? null : properties.typefaceKey;
    typeface = Typeface.DEFAULT_BOLD;
    selectedFont = null;
    refreshSelection();
  }
}
