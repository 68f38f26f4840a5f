/*
 * Gives names to the numeric template source type codes; the codes skip from 6 to 10.
 */
package cn.com.garrivia.bean

/**
 * 1: 涂鸦(DO),
 * 2: 拍照(TAKE),
 * 3:自定义 (DIY)
 * 4: 证件照(IDPHOTO)
 * 5:水印 (WATERMARK)
 * 6:对比 (COMPARE)
 * 10: 动图(GIF),
 * 11: 视频(VIDEO)
 * 12: 图像(IMAGES)
 */
enum class TemplateSourceTypeEnum(val id: Int){
    DO(1),
    TAKE(2),
    DIY(3),
    IDPHOTO(4),
    WATERMARK(5),
    COMPARE(6),
    GIF(10),
    VIDEO(11),
    IMAGES(12);

    companion object {

        /**
         * Checks the constants in declaration order and returns the first one whose id matches, or
         * null if none does; for example, 11 gives VIDEO and 7 gives null.
         */
        fun valueOf(id: Int): TemplateSourceTypeEnum? {

            var tmp: TemplateSourceTypeEnum? = null

            for (n in TemplateSourceTypeEnum.values()) {
                if (n.id == id) {
                    tmp = n
                    break
                }
            }

            return tmp
        }
    }
}
