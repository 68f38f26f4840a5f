/*
 * Click handler for the add tile. It reads the adapter's add listener at click time, so a listener
 * set after binding still receives clicks.
 */
package cn.com.garrivia.ui.diy;

import android.view.View;

public final class GifAddClickListener implements View.OnClickListener {
    public final GifFrameAdapter adapter;

    public GifAddClickListener(GifFrameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.addClickListener != null) {
            adapter.addClickListener.onAddClick();
        }
    }
}
