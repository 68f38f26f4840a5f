/*
 * Shows a PopupWindow that lists a StickerLayout's layer bitmaps, with drag-to-reorder wired
 * through LayerDragCallback and a RecyclerDragTouchListener, and places it against an anchor view.
 * show builds a new list on each call and reuses a held window by swapping its content. dismiss
 * hides the window and drops the reference, so the next show creates a new window.
 */
package cn.com.garrivia.editimage.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.adapter.LayerListAdapter;
import cn.com.garrivia.editimage.callback.LayerDragCallback;
import cn.com.garrivia.editimage.databinding.PopupEditImageLayerListBinding;
import cn.com.garrivia.editimage.utils.DisplayUtil;
import cn.com.garrivia.stickerview.StickerLayout;

import java.util.ArrayList;

import app.touch.RecyclerDragTouchListener;

/**
 * 图层列表 Popup 控制器
 *
 * 管理图层列表 PopupWindow 的显示、关闭与定位。
 */
public final class EditImageLayerPopupController {

    public PopupWindow popupWindow;

    public void show(@NonNull final StickerLayout stickerLayout,
                     @NonNull final ViewGroup container,
                     @NonNull final View anchor) {
        final ArrayList<Bitmap> layerBitmaps = stickerLayout.getStickerBitmapList();
        // Nothing is shown when there are no layers or when the anchor has no window, since
        // showAtLocation needs the anchor's window token.
        if (layerBitmaps.isEmpty()) {
            return;
        }

        if (!anchor.isAttachedToWindow()) {
            return;
        }

        final PopupEditImageLayerListBinding popupBinding =
                PopupEditImageLayerListBinding.inflate(LayoutInflater.from(anchor.getContext()), container, false);
        final RecyclerView rvLayerList = popupBinding.rvLayerList;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(rvLayerList.getContext());
        // Reverse layout puts adapter position 0 at the bottom, and stackFromEnd keeps a short
        // list pinned to the bottom edge.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvLayerList.setLayoutManager(layoutManager);
        final LayerListAdapter adapter = new LayerListAdapter(stickerLayout, layerBitmaps);
        rvLayerList.setAdapter(adapter);

        // 设置拖拽功能
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new LayerDragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rvLayerList);
        
        // 添加拖拽触摸监听器
        rvLayerList.addOnItemTouchListener(new RecyclerDragTouchListener(rvLayerList, itemTouchHelper));

        final View contentView = popupBinding.getRoot();
        if (popupWindow == null) {
            // The true argument makes the window focusable; with a background set and outside
            // touches enabled, a tap outside dismisses it.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setContentView(contentView);
        }

        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown, and that
        // height is needed to place its bottom edge.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        final int xOff = anchorLocation[0] - DisplayUtil.dp2px(8f);
        final int popupHeight = contentView.getMeasuredHeight();
        final int verticalOverlap = anchor.getHeight();
        // The popup's bottom edge sits 8dp below the anchor's bottom and its left edge 8dp left of
        // the anchor. For example, at density 3 with anchor top 1500, anchor height 100 and popup
        // height 600, yOff = 1500 + 100 - 600 + 24 = 1024, so the popup bottom is at 1624.
        final int yOff = anchorLocation[1] + verticalOverlap - popupHeight + DisplayUtil.dp2px(8f);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
    }

    public void dismiss() {
        if (null == popupWindow) {
            return;
        }
        popupWindow.dismiss();
        // Clearing the content and the field releases the old list and makes the next show build a
        // new window.
        popupWindow.setContentView(null);
        popupWindow = null;
    }
}
