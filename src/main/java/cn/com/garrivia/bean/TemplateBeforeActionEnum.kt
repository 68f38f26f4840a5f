/*
 * Gives each pre-template action constant a fixed Int id from 0 to 3 and looks constants up by id.
 */
package cn.com.garrivia.bean

/**
 * 应用模板之前的动作，0：什么都没有，1：贴图摘掉背景，2：贴图识别人脸，3：头像识别头部
 */
enum class TemplateBeforeActionEnum(val id: Int) {
    NONE(0),
    RRMBG(1),
    FACE(2),
    HEAD(3);

    companion object {

        /**
         * Returns null for ids outside 0..3, such as -1, rather than throwing.
         */
        fun valueOf(id: Int): TemplateBeforeActionEnum? {
            for (tbae in values()) {
                if (tbae.id == id) {
                    return tbae
                }
            }
            return null
        }
    }
}
