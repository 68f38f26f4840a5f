package cn.com.garrivia.bean

// 广告对象
data class AdvertisingData(
    val id: Int,
    val code: Long,
    val ylhCode: Long? = null,
    val type: Int,
    val status: Int,
    val startRow: Int,
    val intervalRow: Int,
    val loadAdCount: Int
)
