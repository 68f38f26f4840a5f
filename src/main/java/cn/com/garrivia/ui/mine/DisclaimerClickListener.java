/*
 * Click handler that ignores the clicked view and has the held MineFragment open the DISCLAIMER
 * page through the static MineFragment.openAgreement.
 */
package cn.com.garrivia.ui.mine;

import android.view.View;

import cn.com.garrivia.bean.enums.PageTypeEnum;

public final class DisclaimerClickListener implements View.OnClickListener {
    public final MineFragment fragment;

    public DisclaimerClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MineFragment.openAgreement(fragment, PageTypeEnum.DISCLAIMER);
    }
}
