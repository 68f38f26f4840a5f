/*
 * Edits the text size, letter spacing and alignment of the text sticker that StickerManager
 * reports as focused. When the view is created it copies that sticker's values (or keeps the
 * defaults of 20, 0 and left), shows size and spacing on two circular percentage controls and
 * marks one of four alignment rows as selected. TextSizeListener and TextSpacingListener receive
 * this fragment to handle control changes, and alignment taps go through onClick. Changes reach
 * the host through the OnAlignmentChangedListener set with setAlignmentChangedListener, which is
 * cleared in onDestroy.
 */
package cn.com.garrivia.editimage.fragment.text;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.databinding.FragmentEditImageTextAlignmentBinding;
import cn.com.garrivia.stickerview.BaseSticker;
import cn.com.garrivia.stickerview.StickerManager;

import editimage.text.listeners.TextSizeListener;
import editimage.text.listeners.TextSpacingListener;

/**
 * 文字对齐方式
 */
public class TextAlignmentFragment extends Fragment implements View.OnClickListener {
    public FragmentEditImageTextAlignmentBinding binding;
    public static TextAlignmentFragment newInstance() {
        return new TextAlignmentFragment();
    }

    /**
     * Shown on the size control as textSize / 70, so the default 20 gives about 0.29 and 35 gives
     * 0.5.
     */
    public int textSize = 20;
    /**
     * Shown on the spacing control as textSpacing / 50, so 25 gives 0.5.
     */
    public int textSpacing;

    public View selectedView;
    public OnAlignmentChangedListener listener;
    /**
     * 0 means left, 1 center, 2 right; onCreateView maps any other value to the side row, and
     * onClick stores it as 3.
     */
    public int alignmentType = 0;

    public interface OnAlignmentChangedListener {
        /**
         * 文本的大小或对齐方式
         */
        void onAlignmentChanged(int alignmentType, int textSize, int textSpacing);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentEditImageTextAlignmentBinding.inflate(inflater, container, false);
        
        BaseSticker textSticker = StickerManager.getInstance()
                .getFocusedTextSticker();
        // Values are copied only when a focused sticker has text properties; otherwise the field
        // defaults remain.
        if (textSticker != null && textSticker.getProperties().getTextProperties() != null) {
            textSize = textSticker.getProperties().getTextProperties().textSize;
            textSpacing = textSticker.getProperties().getTextProperties().textSpacing;
            alignmentType = textSticker.getProperties().getTextProperties().alignmentType;
        }
        binding.cpvTextSizeValue.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvTextSizeValue.setOnPercentageChangeListener(new TextSizeListener(this));
        binding.cpvTextSizeValue.setPercentage(textSize / 70F);
        binding.tvTextSizeValue.setText(String.valueOf(textSize));
        
        binding.cpvTextSpaceValue.setColors(Color.parseColor("#EBC343"), Color.parseColor("#EBC343"));
        binding.cpvTextSpaceValue.setOnPercentageChangeListener(new TextSpacingListener(this));
        binding.cpvTextSpaceValue.setPercentage(textSpacing / 50F);
        binding.tvTextSpacingValue.setText(String.valueOf(textSpacing));

        // 文字对齐方式
        if (alignmentType == 0) {
            selectedView = binding.llTextAlignmentLeft;
        } else if (alignmentType == 1) {
            selectedView = binding.llTextAlignmentCenter;
        } else if (alignmentType == 2) {
            selectedView = binding.llTextAlignmentRight;
        } else {
            selectedView = binding.llTextAlignmentSide;
        }
        // Exactly one row starts selected, and onClick uses selectedView to clear it later.
        selectedView.setSelected(true);
        binding.llTextAlignmentLeft.setOnClickListener(this);
        binding.llTextAlignmentCenter.setOnClickListener(this);
        binding.llTextAlignmentRight.setOnClickListener(this);
        binding.llTextAlignmentSide.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * Always sends all three current values together, so the receiver gets size and spacing with
     * every alignment change.
     */
    public final void notifyAlignmentChanged() {
        if (listener != null) {
            listener.onAlignmentChanged(alignmentType, textSize, textSpacing);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared in onDestroy rather than onDestroyView, so the listener survives the view being
        // rebuilt.
        listener = null;
        super.onDestroy();
    }

    /**
     * 设置监听器，对齐方式改变时通知
     */
    public void setAlignmentChangedListener(OnAlignmentChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 选择文字左对齐还是右对齐
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from views other than the four alignment rows are ignored.
        if (id == AppResourceIds.id.llTextAlignmentLeft || id == AppResourceIds.id.llTextAlignmentCenter || id == AppResourceIds.id.llTextAlignmentRight || id == AppResourceIds.id.llTextAlignmentSide) {
            //nothing to do if the selection doesn't change
            if (view != selectedView) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                view.setSelected(true);
                selectedView = view;

                id = view.getId();
                if (id == AppResourceIds.id.llTextAlignmentLeft) {
                    alignmentType = 0;
                } else if (id == AppResourceIds.id.llTextAlignmentCenter) {
                    alignmentType = 1;

                } else if (id == AppResourceIds.id.llTextAlignmentRight) {
                    alignmentType = 2;
                } else {
                    alignmentType = 3;
                }
                notifyAlignmentChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // selectedView belongs to the old view hierarchy, so it is dropped together with the
        // binding.
        selectedView = null;
        binding = null;
        super.onDestroyView();
    }
}
