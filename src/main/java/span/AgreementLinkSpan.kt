/*
 * A clickable span for consent text. Tapping the spanned text opens the agreement page of the type
 * given at construction, using the context stored with the span.
 */
package span

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import cn.com.garrivia.bean.enums.PageTypeEnum
import cn.com.garrivia.processor.PolicyProcessor

/**
 * Link in the consent text that opens the agreement page of its type.
 */
class AgreementLinkSpan(private val context: Context, private val type: PageTypeEnum) : ClickableSpan() {

    override fun onClick(widget: View) {
        PolicyProcessor.startAgreementActivity(context, type)
    }
}
