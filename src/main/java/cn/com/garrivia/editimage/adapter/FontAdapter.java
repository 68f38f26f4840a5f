/*
 * Binds FontItemData entries to font cards, tracks one selected position and downloads online
 * fonts on demand. loadFont marks an item as loading, redraws its row and asks FontsContractCompat
 * for the font from the Google Play services provider. The result goes to FontTypefaceCallback on
 * the main-thread handler. Each row is drawn purely from its FontItemData's type, loading flag and
 * typeface. release makes later notifyFontChanged calls do nothing, drops the listener and clears
 * queued handler work.
 */
package cn.com.garrivia.editimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.editimage.AppResourceIds;
import cn.com.garrivia.editimage.bean.FontItemData;
import cn.com.garrivia.editimage.databinding.ItemEditImageFontBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.card.MaterialCardView;

import app.editimage.font.FontItemClickListener;
import app.editimage.font.FontItemTapListener;
import app.editimage.font.FontPreviewRequestListener;
import app.editimage.font.FontTypefaceCallback;
import app.editimage.font.FontViewHolder;

import java.util.List;

/**
 * 文字字体列表适配器
 * <p>
 * 用于展示可选择的字体列表。
 */
public class FontAdapter extends RecyclerView.Adapter<FontViewHolder> {
    public final Context context;
    public final List<FontItemData> fonts;
    /**
     * Starts at 0, so the first font counts as selected until setSelectedPosition changes it; -1
     * means no selection.
     */
    public int selectedPosition = 0;
    /**
     * Delivers font request callbacks on the main thread; release removes anything still queued on
     * it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public OnFontSelectedListener listener;
    /**
     * Set only by release and never reset.
     */
    public boolean released;

    public interface OnFontSelectedListener {
        void onFontSelected(FontItemData font);
    }

    public FontAdapter(Context context, List<FontItemData> fonts, OnFontSelectedListener listener) {
        // Only the application context is kept, so the adapter holds no Activity reference.
        this.context = context.getApplicationContext();
        this.fonts = fonts;
        this.listener = listener;
    }

    public final void loadFont(FontItemData font) {
        // Loading is set and any earlier failure cleared, and the row is redrawn before the
        // request, so the spinner shows while waiting.
        font.setLoading(true);
        font.setLoadFailed(false);
        notifyFontChanged(font);
        // The item's url is the provider query string; the certificates resource is checked
        // against the provider package.
        FontRequest request = new FontRequest("com.google.android.gms.fonts", "com.google.android.gms",
                font.getUrl(), AppResourceIds.array.com_google_android_gms_fonts_certs);
        FontsContractCompat.requestFont(context, request, new FontTypefaceCallback(this, font), handler);
    }

    public final void notifyFontChanged(FontItemData data) {
        if (released) {
            return;
        }
        // The row is found by indexOf rather than a stored position, so an item no longer in the
        // list (-1) refreshes nothing.
        int position = fonts.indexOf(data);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    /**
     * 获取当前选中的字体
     *
     * @return 选中的字体，如果没有选中返回null
     */
    public FontItemData getSelectedFont() {
        // Returns null when the selection was cleared to -1 or points past the end of the list.
        if (fonts != null && selectedPosition >= 0 && selectedPosition < fonts.size()) {
            return fonts.get(selectedPosition);
        }
        return null;
    }

    public void release() {
        released = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置当前选中的位置
     *
     * @param position 新选中的位置，传入-1表示清除选中
     */
    public void setSelectedPosition(int position) {
        // Only -1 through count - 1 are accepted; for example, with 5 fonts, 5 or -2 is silently
        // ignored.
        if (position < -1 || position >= getItemCount()) return;
        if (selectedPosition != position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            // 刷新旧的选中项
            if (oldPosition >= 0 && oldPosition < getItemCount()) {
                notifyItemChanged(oldPosition);
            }
            // 刷新新的选中项
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        FontItemData font = fonts.get(position);
        holder.fontItem = font;
        String name = font.getName();
        holder.previewText.setText(name);
        holder.nameText.setText(font.getName());
        RequestManager glideRequestManager = Glide.with(holder.itemView);
        // Any request still pending for this reused holder is cancelled and the image is cleared
        // before binding, so an earlier font's preview cannot land here.
        glideRequestManager.clear(holder.previewImage);
        holder.previewImage.setImageDrawable(null);
        // 4 is View.INVISIBLE and 0 is View.VISIBLE: the text preview shows by default, and the
        // image view keeps its space while hidden.
        holder.previewImage.setVisibility(4);
        holder.previewText.setVisibility(0);
        String previewImageUrl = font.getPreviewImageUrl();
        // Null, empty or whitespace-only URLs skip the image request and leave only the text
        // preview.
        if (previewImageUrl != null && !previewImageUrl.trim().isEmpty()) {
            Glide.with(holder.itemView)
                    .load(previewImageUrl)
                    .fitCenter()
                    .listener(new FontPreviewRequestListener(holder, font))
                    .into(holder.previewImage);
        }
        // 显示/隐藏加载动画
        holder.loadingProgress.setVisibility(font.isLoading() ? View.VISIBLE : View.GONE);
        // ONLINE and GOOGLE fonts can show the download icon; any other type never does.
        boolean isGoogleFont = font.getType() == FontItemData.FontType.ONLINE 
                || font.getType() == FontItemData.FontType.GOOGLE;
        boolean isLoadingOrSuccess = font.getTypeface() != null || font.isLoading();
        boolean showDownload = false;
        if (isGoogleFont) {
            // 尚未加载且不在加载中的在线字体显示下载图标
            showDownload = !isLoadingOrSuccess;
        }
        holder.downloadIcon.setVisibility(showDownload ? View.VISIBLE : View.GONE);
        if (font.getTypeface() != null) {
            holder.previewText.setTypeface(font.getTypeface());
            holder.nameText.setTypeface(font.getTypeface());
        } else {
            // 设置默认字体，避免ViewHolder复用时的字体残留问题
            holder.previewText.setTypeface(Typeface.DEFAULT);
            holder.nameText.setTypeface(Typeface.DEFAULT);
        }
        // 根据选中状态设置背景
        MaterialCardView card = holder.cardView;
        // Selected cards get a 4-pixel stroke; unselected ones reset background and stroke width,
        // which reused holders need.
        if (selectedPosition == position) {
            card.setCardBackgroundColor(ContextCompat.getColor(context, AppResourceIds.color.gray_D9D9D9));
            card.setStrokeColor(ContextCompat.getColor(context, AppResourceIds.color.yellow_FFDF25));
            card.setStrokeWidth(4);
        } else {
            card.setCardBackgroundColor(Color.WHITE);
            card.setStrokeWidth(0);
        }
        // Listeners are attached again on every bind with the current font and holder, so a reused
        // row acts on its new item.
        holder.itemView.setOnClickListener(new FontItemClickListener(this, font, holder));
        holder.downloadIcon.setOnClickListener(new FontItemTapListener(this, font, holder));
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemEditImageFontBinding binding = ItemEditImageFontBinding.inflate(inflater, parent, false);
        return new FontViewHolder(binding);
    }

    @Override
    public void onViewRecycled(@NonNull FontViewHolder holder) {
        holder.fontItem = null;
        // The holder drops its fontItem, and the image request and drawable are cleared before the
        // view returns to the pool.
        Glide.with(context).clear(holder.previewImage);
        holder.previewImage.setImageDrawable(null);
        super.onViewRecycled(holder);
    }
}
