/*
 * A plain AppCompatEditText subclass with only the two standard constructors; it adds no
 * behaviour, so it acts exactly like its superclass.
 */
package cn.com.garrivia.editimage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input of the text tool; the tool reads its text once the IME has committed it.
 */
public class CommittedTextEditText extends AppCompatEditText {

    public CommittedTextEditText(Context context) {
        super(context);
    }

    public CommittedTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
