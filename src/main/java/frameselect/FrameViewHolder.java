/*
 * View holder for one frame cell; the three views are looked up once when the holder is made, so
 * binding needs no further searches.
 */
package frameselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.garrivia.R;

/** Holder of one frame on the older frame-select screen: the image, its selection number and the dim layer. */
public final class FrameViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView numberText;
    public final View dimView;

    public FrameViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById gives null for an id the inflated layout lacks, so each field is set only
        // if the layout has its id.
        imageView = itemView.findViewById(R.id.iv_frame);
        numberText = itemView.findViewById(R.id.tv_number);
        dimView = itemView.findViewById(R.id.overlay);
    }
}
