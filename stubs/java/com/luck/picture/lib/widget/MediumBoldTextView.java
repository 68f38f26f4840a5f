// Stand-in for PictureSelector v3 (com.luck.picture.lib): a TextView drawn half-bold.
package com.luck.picture.lib.widget;

import android.content.Context;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

public class MediumBoldTextView extends AppCompatTextView {
    public MediumBoldTextView(Context context) {
        super(context);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.6F);
    }
}
