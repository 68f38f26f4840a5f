/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * not fit the width. onMeasure measures each child unconstrained, groups them into rows in lines,
 * and sets the height. onLayout must run after onMeasure, since it positions children from those
 * same rows. Row heights are taken from the first child, so children are expected to share one
 * height.
 */
package cn.com.garrivia.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FlowLayoutAVariety extends ViewGroup {
    public Context context;
    // 存储每行的View列表
    public final ArrayList<ArrayList<View>> lines = new ArrayList<>();
    // 设置子View水平间距和垂直间距
    public final int horizontalSpacing = 24;
    public final int verticalSpacing = 20;

    public FlowLayoutAVariety(Context context) {
        super(context);
        this.context = context;

    }

    public FlowLayoutAVariety(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FlowLayoutAVariety(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // lines is rebuilt on every measure, and onLayout reads the result.
        lines.clear();// 是清空lines，这个对象也会用在layout中
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        ArrayList<View> line = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size regardless of the
            // parent width.
            child.measure(0, 0);// 不限制大小测量子View
            // 宽度不够
            if (i == 0 || (child.getMeasuredWidth() + horizontalSpacing > getRemainingWidth(selfWidth, line))) {
                line = new ArrayList<>();// 创建新的一行
                lines.add(line);
            }
            line.add(child);
        }
        // 应用高度的判断
        int selfHeight = getPaddingTop() + getPaddingBottom();
        // Gaps sit only between rows: three rows add 40px.
        selfHeight += (lines.size() - 1) * verticalSpacing;
        selfHeight += getAllLinesHeight();
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int lastViewBottom = 0;
        for (int i = 0; i < lines.size(); i++) {
            ArrayList<View> line = lines.get(i);
            int selfWidth = getMeasuredWidth();
            getRemainingWidth(selfWidth, line);
            int lastViewRight = 0;

            for (int j = 0; j < line.size(); j++) {
                View view = line.get(j);
                // 应用View对象的宽度高度
                int needWidth = view.getMeasuredWidth();
                int needHeight = view.getMeasuredHeight();
                int left, top, right, bottom;
                left = j == 0 ? getPaddingLeft() : lastViewRight + horizontalSpacing;
                // Each row starts below the bottom of the previous row's first child plus the
                // vertical gap.
                top = i == 0 ? getPaddingTop() : (lastViewBottom + verticalSpacing);
                right = left + needWidth;
                bottom = top + needHeight;
                // 子 View 布局
                view.layout(left, top, right, bottom);
                // 测量子View
                int measuredWidth = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
                int measuredHeight = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
                // Re-measures the child at exactly its laid-out size.
                view.measure(measuredWidth, measuredHeight);
                // 为水平放置新view时做准备
                lastViewRight = right;
            }

            lastViewBottom = line.get(0).getBottom();
        }
    }

    // 获取所有行的高度总和
    private int getAllLinesHeight() {
        if (lines.isEmpty()) {
            return 0;
        } else {
            // Height of the first child is used for every row.
            return lines.size() * getChildAt(0).getMeasuredHeight();
        }
    }
    // 获取某一行减去左 右内边距 子view及view间距保留的剩余宽度
    public final int getRemainingWidth(int width, ArrayList<View> line) {
        int lineWidth = 0;
        // 求所有view的和
        for (View view : line) {
            lineWidth += view.getMeasuredWidth();
        }
        // Subtracts the children's widths, both paddings and one gap between each pair of
        // neighbours.
        return width - lineWidth - getPaddingLeft() - getPaddingRight() - (line.size() - 1) * horizontalSpacing;

    }
}
