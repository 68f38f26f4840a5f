package cn.com.garrivia.processor;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 按视图自身的边界设置指定半径的圆角轮廓
 */
public class RoundedCornerOutlineProvider extends ViewOutlineProvider {
    public final float cornerRadius;

    public RoundedCornerOutlineProvider(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Rect rect = new Rect();
        // The outline is expressed in the view's own coordinates, covering its full width and height.
        rect.set(0, 0, view.getWidth(), view.getHeight());
        // Rect bounds, float radius
        outline.setRoundRect(rect, cornerRadius);
    }
}
