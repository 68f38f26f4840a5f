/*
 * Consumes an asynchronous result in a mode chosen by kind. Kind 0 takes the CommonResult of the
 * profile fetch started by LoginCheckConsumer and fills the fragment's avatar, name and three
 * counts. Any other kind takes an image Uri for UserProfileActivity and loads it as a circular
 * avatar while the screen is alive. In both of those cases it then hands the Uri to a
 * UserProfileTaskRunnable on the activity's executor.
 */
package cn.com.garrivia.ui.mine;

import android.net.Uri;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.UserProfileBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.ActivityUserInfoBinding;
import cn.com.garrivia.databinding.FragmentMineBinding;
import cn.com.garrivia.utils.UserProfileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.function.Consumer;

public final class ProfileResultConsumer implements Consumer {
  public final int kind;
  public final Object owner;

  public ProfileResultConsumer(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void accept(Object value) {
    switch (kind) {
      case 0 -> {
        CommonResult response = (CommonResult) value;
        LoginCheckConsumer c = (LoginCheckConsumer) owner;
        // Generation and binding are rechecked through the owning LoginCheckConsumer, since the
        // fetch may finish after the view is gone or after a newer check started.
        if (!c.fragment.isCurrentGeneration(c.requestId) || c.fragment.binding == null) return;
        MineFragment config = c.fragment;
        FragmentMineBinding profile = c.fragment.binding;
        UserProfileBean request = (UserProfileBean) response.getData();
        // A 401 code counts as logged out: cached user info is cleared and the UI reset before any
        // data is used.
        if (response.getCode() == 401) {
          UserProfileUtil.clearUserInfoCache();
          config.resetUserUi();
          return;
        }
        if (response.getCode() == 0 && request != null) {
          // Keeping the whole response lets the profile click path pass nickname, avatar and
          // gender on to the profile screen.
          config.userInfo = response;
          Glide.with(config)
              .load(ApiImageCache.model(config.requireContext(), request.getAvatar()))
              .apply(RequestOptions.circleCropTransform())
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .placeholder(AppResources.drawable.ic_default_avatar)
              .into(profile.ivUserAvatar);
          profile.tvCollectCount.setText(String.valueOf(request.getFavoriteCount()));
          profile.tvMakeCount.setText(String.valueOf(request.getMakerCount()));
          profile.tvHistoryCount.setText(String.valueOf(request.getBrowseHistoryCount()));
          profile.tvUserName.setText(request.getNickname());
        }
      }
      default -> {
        Uri image = (Uri) value;
        UserProfileActivity profile = (UserProfileActivity) owner;
        ActivityUserInfoBinding binding = profile.binding;
        // When the activity is finishing, destroyed or has no binding, the avatar load is skipped
        // but the executor task still runs.
        if (binding == null || profile.isFinishing() || profile.isDestroyed()) {
          profile.executor.execute(new UserProfileTaskRunnable(6, this, image));
          return;
        }
        Glide.with(profile)
            .load(image)
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(binding.ivAvatar);
        profile.executor.execute(new UserProfileTaskRunnable(6, this, image));
      }
    }
  }
}
