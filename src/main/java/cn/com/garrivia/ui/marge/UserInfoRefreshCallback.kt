/*
 * A (UserInfoBean) -> Unit that ignores its argument, so passing it runs the fetch with no
 * follow-up work.
 */
package cn.com.garrivia.ui.marge

import cn.com.garrivia.bean.UserInfoBean

/**
 * Kind 0: receives the user info that the merge dialog refreshes on leaving a saved template;
 * the fetch itself is the refresh, so nothing is kept here.
 */
class UserInfoRefreshCallback(private val dialog: MargeImageDialog, private val kind: Int) : (UserInfoBean) -> Unit {
    override fun invoke(info: UserInfoBean) {
    }
}
