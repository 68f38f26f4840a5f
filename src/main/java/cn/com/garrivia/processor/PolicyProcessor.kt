/*
 * Builds agreement hint text with tappable links, and opens the agreement screen for a given page
 * type. buildHintText finds the two bracketed titles in the text and gives each one an
 * AgreementLinkSpan for its PageTypeEnum plus a blue color. startAgreementActivity passes the type
 * to AgreementActivity as an intent extra.
 */
package cn.com.garrivia.processor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import cn.com.garrivia.bean.enums.PageTypeEnum
import cn.com.garrivia.ui.agreement.AgreementActivity
import span.AgreementLinkSpan

object PolicyProcessor {

    // 打开对应类型的协议页面
    internal fun startAgreementActivity(context: Context, type: PageTypeEnum) {
        val intent = Intent(context, AgreementActivity::class.java)
        // The enum is stored under this string key, so whatever reads it must use the identical
        // key.
        intent.putExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE", type)
        context.startActivity(intent)
    }

    fun buildHintText(context: Context, fullText: String): SpannableString {
        val ss = SpannableString(fullText)

        val privacyText = "《隐私协议》"
        val serviceText = "《用户协议》"

        // Only the first occurrence of each title is linked. indexOf returns -1 when a title is
        // absent, and the check below catches that before any span is set.
        val privacyIndex = fullText.indexOf(privacyText)
        val privacyEnd = privacyIndex + privacyText.length
        val serviceIndex = fullText.indexOf(serviceText)
        val serviceEnd = serviceIndex + serviceText.length

        // If either title is missing, no spans are added at all, even for the one that was found.
        // For example, text containing only 《隐私协议》 comes back plain.
        if (privacyIndex < 0 || serviceIndex < 0) {
            return ss
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from growing over text later inserted at either
        // of its edges.
        ss.setSpan(
            AgreementLinkSpan(
                context,
                PageTypeEnum.PRIVACY_POLICY
            ),
            privacyIndex,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            AgreementLinkSpan(context, PageTypeEnum.USER_AGREEMENT),
            serviceIndex,
            serviceEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 添加颜色样式
        ss.setSpan(
            ForegroundColorSpan(Color.BLUE),
            privacyIndex,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(Color.BLUE),
            serviceIndex,
            serviceEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return ss
    }
}
