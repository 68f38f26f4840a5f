/*
 * Tracks a 1-based page counter for paged loading; reset goes back to page one.
 */
package cn.com.garrivia.utils

class PageInfo {

    var page: Int = 1

    fun isFirstPage(): Boolean {
        return page == 1
    }

    fun nextPage(): Unit {
        page++
    }

    fun reset(): Unit {
        page = 1;
    }

}
