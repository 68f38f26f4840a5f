/*
 * Handles the home template response. Failures are logged and reported to the user through Tips,
 * while a usable response passes its Home data to the owning IndexFragment.
 */
package cn.com.garrivia.ui.home;

import android.util.Log;

import cn.com.garrivia.bean.ComponentBean;
import cn.com.garrivia.bean.Home;
import cn.com.garrivia.utils.Tips;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import okhttp3.Call;

class HomeCallback extends GenericsBeanCallback<ComponentBean> {

    final IndexFragment indexFragment;

    public HomeCallback(IndexFragment fragment) {
        indexFragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("Sticker_Tag", "initComponent() onError:  " + e);
        Tips.show("网络异常，请稍后刷新重新");
    }

    @Override
    public void onResponse(ComponentBean response, int id) {

        // A null body or null data keeps whatever the fragment already shows, such as the local
        // template.
        if (response == null || response.getData() == null) {
            return; // 数据错误时保持当前数据
        }

        // getHome may return null, and processHome returns early in that case.
        Home home = response.getData().getHome();


        indexFragment.processHome(home);
    }
}
