/*
 * Gives each search source a fixed Int id, 0 or 1, and looks sources up by that id.
 */
package cn.com.garrivia.bean

enum class SearchSourceEnum (val id: Int) {
    SOURCE_SEARCH(0),

    SOURCE_HOME_TAG(1);

    companion object {

        /**
         * Scans values() in order and returns null for an unmatched id such as 5, instead of
         * throwing like valueOf(String).
         */
        fun valueOf(id: Int): SearchSourceEnum? {
            for (sse in values()) {
                if (sse.id == id) {
                    return sse
                }
            }
            return null
        }
    }
}
