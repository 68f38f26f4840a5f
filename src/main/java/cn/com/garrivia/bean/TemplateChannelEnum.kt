/*
 * Gives each template channel constant a fixed Int id, 0 or 1, and looks constants up by id.
 */
package cn.com.garrivia.bean

/**
 * 模板渠道：0：编辑贴图，1：DIY贴图
 */
enum class TemplateChannelEnum (val id: Int) {
    EDITIMAGE(0),
    DIY(1);

    companion object {

        /**
         * Scans values() in order, so an id such as 2 yields null instead of throwing.
         */
        fun valueOf(id: Int): TemplateChannelEnum? {
            for (tce in values()) {
                if (tce.id == id) {
                    return tce
                }
            }
            return null
        }
    }
}
