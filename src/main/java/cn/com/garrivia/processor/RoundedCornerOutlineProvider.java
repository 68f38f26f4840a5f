package cn.com.garrivia.processor;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 按视图的点击区域设置指定半径的圆角轮廓
 */
public class RoundedCornerOutlineProvider extends ViewOutlineProvider {
    public final float cornerRadius;

    public RoundedCornerOutlineProvider(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // getHitRect gives the rect in the parent's coordinates, so the outline is offset by the
        // view's left/top and follows any transform applied to the view.
        view.getHitRect(rect);
        // Rect bounds, float radius
        outline.setRoundRect(rect, cornerRadius);
    }
}
