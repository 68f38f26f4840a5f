/*
 * Turns a tap on one of the ID photo screen's buttons into an action. The index given at
 * construction either closes the activity or picks a row of SIZES, whose width and height go to
 * the activity's background removal.
 */
package listeners;

import cn.com.garrivia.ui.idphoto.IdphotoActivity;

import android.view.View;

/**
 * Clicks of the ID photo screen: index 0 goes back, 1 to 9 start background removal at the pixel
 * size of that photo (300 dpi): 1 five-inch, 2 one-inch, 3 small one-inch, 4 large one-inch,
 * 5 two-inch, 6 small two-inch, 7 large two-inch, 8 three-inch, 9 four-inch.
 */
public final class ClickListener implements View.OnClickListener {
    /** Width and height in pixels, by index. */
    public static final int[][] SIZES = {
            {0, 0}, {1050, 1499}, {295, 413}, {260, 378}, {390, 567},
            {413, 579}, {413, 531}, {413, 626}, {649, 991}, {898, 1205}};

    public final IdphotoActivity activity;
    public final int index;

    public ClickListener(IdphotoActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Index 0 returns before the table is read, so row 0 of SIZES is never used. For example,
        // index 2 calls startRembg(295, 413).
        if (index == 0) {
            activity.finish();
            return;
        }
        activity.startRembg(SIZES[index][0], SIZES[index][1]);
    }
}
