/*
 * Holds one template record and its list of elements; every property is nullable and has a
 * default, for example isGif false and isShare true.
 */
package cn.com.garrivia.bean

import com.google.gson.annotations.SerializedName

data class TemplateData(
    @SerializedName("id")
    var id: Long?= null,

    @SerializedName("name")
    var name: String?= null,

    var keyword: String?= null,
    var fullUrl: String?= null,
    var picUrl: String?= null,
    var categoryId: Int?= null,
    var isGif:  Boolean?= false,
    var isShare: Boolean?= true,

    var beforeAction:Int?= 0,
    var channel:Int?= 0,
    var sourceType:Int?= null,
    var userId: Int?= null,

    var browseCount:Int?= 0,

    @SerializedName("elementList")
    var elementList: List<TemplateElementData>?= null
)
