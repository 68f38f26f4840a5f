package cn.com.garrivia.bean

/**
 * 整体表情纹理参数构造类
 */
data class RandomTextureBean(
    val code: Int,
    val data: List<RandomTextureData>,
    val msg: String
)
