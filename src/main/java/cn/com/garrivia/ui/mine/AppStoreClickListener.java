package cn.com.garrivia.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.utils.AppUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Locale;

public final class AppStoreClickListener implements View.OnClickListener {
  public final MineFragment fragment;

  public AppStoreClickListener(MineFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    MineFragment f = fragment;
    String pkg = f.requireContext().getPackageName();
    Uri marketUri = Uri.parse("market://details?id=" + pkg);
    // Lower-cased with Locale.ROOT so the substring checks match whatever the device's default
    // locale or the casing of the reported manufacturer.
    String mfr = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    java.util.List<String> candidates = new java.util.ArrayList<>();
    if (mfr.contains("huawei") || mfr.contains("honor")) {
      candidates.add("com.huawei.appmarket");
    } else if (mfr.contains("xiaomi") || mfr.contains("redmi")) {
      candidates.add("com.xiaomi.market");
    } else if (mfr.contains("oppo") || mfr.contains("oneplus") || mfr.contains("realme")) {
      candidates.add("com.heytap.market");
      candidates.add("com.oppo.market");
    } else if (mfr.contains("vivo")) {
      candidates.add("com.bbk.appstore");
    } else if (mfr.contains("samsung")) {
      candidates.add("com.sec.android.app.samsungapps");
    }
    candidates.addAll(Arrays.asList(
        "com.tencent.android.qqdownloader",
        "com.baidu.appsearch",
        "com.qihoo.appstore"));
    // LinkedHashSet drops duplicate packages but keeps insertion order, so the manufacturer-chosen
    // store is still tried first.
    LinkedHashSet<String> unique = new LinkedHashSet<>(candidates);
    boolean opened = false;
    for (String store : new java.util.ArrayList<>(unique)) {
      Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
      // setPackage pins the intent to one store; if that store can't take it, startActivity throws
      // and the loop moves on to the next candidate.
      intent.setPackage(store);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        f.startActivity(intent);
        opened = true;
        break;
      } catch (ActivityNotFoundException | SecurityException ignored) {
      }
    }
    // No preferred store handled the link: let the system pick any market app
    if (!opened) {
      Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        f.startActivity(intent);
        opened = true;
      } catch (ActivityNotFoundException | SecurityException ignored) {
      }
    }
    if (!opened) {
      TipsUtil.show(AppUtils.getApp(), AppResources.string.no_app_store_available);
    }
  }
}
