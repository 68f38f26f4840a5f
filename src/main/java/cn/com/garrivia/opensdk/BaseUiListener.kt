/*
 * Adapts the QQ SDK's IUiListener callbacks into two overridable hooks: a non-empty JSONObject
 * response goes to onSuccessful, while errors and cancellation show a tip and then call onFailed.
 */
package cn.com.garrivia.opensdk

import cn.com.garrivia.utils.Tips
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

open class BaseUiListener : IUiListener {

    override fun onComplete(response: Any?) {
        // A null or empty response only shows a tip and calls neither hook, so subclasses hear
        // nothing in those cases.
        if (null == response) {
            Tips.show("QQ request error. response is null.")
            return
        }

        val jsonResponse = response as JSONObject
        if (jsonResponse.length() == 0) {
            Tips.show("QQ request error. response length is 0.")
            return
        }

        onSuccessful(jsonResponse)
    }

    open fun onSuccessful(values: JSONObject){}

    open fun onFailed(){}

    override fun onError(e: UiError) {
        Tips.show("QQ request error：" + e.errorMessage)
        onFailed()
    }

    override fun onCancel() {
        Tips.show("QQ request cancle")
        onFailed()
    }

    override fun onWarning(warningCode: Int) {
    }

}
