/*
 * Requests one advertising record by id with an HTTP GET and reports the outcome through a Kotlin
 * callback, passing either the record or null. The query string carries the app version name and
 * the channel, and a tenant-id header is sent with the request. A request error reaches onError,
 * which logs it and passes null.
 */
package cn.com.garrivia.advertis

import android.util.Log
import cn.com.garrivia.bean.CommonResult
import cn.com.garrivia.bean.AdvertisingData
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.opensdk.UmengSdk
import cn.com.garrivia.utils.CtUtils
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import okhttp3.Call

object AdvertisUtil {

    /**
     * 获取广告数据
     */
    fun fetchAdvertisingData(id: Int, callback: (AdvertisingData?) -> Unit) {
        val apiUrl =
            "${ApiEndpoints.ADVERTISING_URL}?id=$id&versionName=${CtUtils.getVersionName()}&channel=${UmengSdk.getChannel()}"

        OkHttpUtils.get().url(apiUrl).addHeader("tenant-id", "1")
            .build().execute(object : GenericsBeanCallback<CommonResult<AdvertisingData>>() {
                override fun onResponse(response: CommonResult<AdvertisingData>, id: Int) {
                    val data = response.data
                    // Only status 0 passes the record on; any other status, or a missing payload,
                    // yields null.
                    if (data == null || data.status != 0) {
                        callback.invoke(null)
                        return
                    }
                    // If the callback throws while handling the record, it is called a second
                    // time, with null.
                    try {
                        callback.invoke(data)
                    } catch (e: Exception) {
                        Log.i("Sticker_Tag", " fetchAdvertisingData callback error:  $e")
                        callback.invoke(null)
                    }
                }

                override fun onError(call: Call, e: Exception, id: Int) {
                    Log.i("Sticker_Tag", "fetchAdvertisingData onError:  $e")
                    callback.invoke(null)
                }
            })
    }

}
