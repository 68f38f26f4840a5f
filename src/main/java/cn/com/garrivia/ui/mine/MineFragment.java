/*
 * Hosts the Mine tab's view and wires each row to its own listener class. A generation counter is
 * advanced by both onCreateView and onDestroyView. Async work (login check, cache size, logout)
 * carries the generation it started with, and isCurrentGeneration rejects it once that view is
 * gone or rebuilt. A single-thread executor serves the whole fragment lifetime and is shut down
 * only in onDestroy, while the update-availability listener is added and removed with each view.
 */
package cn.com.garrivia.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.advertising.ylh.YLHFeedAd;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.enums.PageTypeEnum;
import cn.com.garrivia.databinding.FragmentMineBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.ui.agreement.AgreementActivity;
import cn.com.garrivia.ui.update.AppUpdateAvailability;
import cn.com.garrivia.ui.update.AppUpdateDialog;
import cn.com.garrivia.ui.update.InstalledAppVersion;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.SpHelper;
import cn.com.garrivia.utils.UserProfileUtil;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;
import com.pinefield.modulenetlib.request.RequestCall;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;

/**
 * Second tab of the main screen: the profile or login entry, the personal lists, settings, the
 * legal pages and the feed ad. Callbacks carry the view generation they were started in and are
 * dropped once the view has been rebuilt.
 */
public class MineFragment extends Fragment {

    public FragmentMineBinding binding;
    /**
     * Advanced on both create and destroy of the view, so a request stops matching as soon as its
     * view is destroyed, even before a new one exists. Example: create sets 1, a request captures
     * 1, destroy sets 2, and its answer is ignored.
     */
    public int generation;
    /** The manual update check in flight. */
    public RequestCall profileCall;
    /** The logout request in flight. */
    public RequestCall sessionCall;
    public CommonResult userInfo;
    /**
     * Future of the latest cache job; each onResume replaces it.
     */
    public Future<?> cacheFuture;
    /**
     * One worker thread, so clear and measure jobs run strictly in submission order and never
     * overlap; it outlives individual views.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public AppUpdateDialog updateDialog;
    public final YLHFeedAd feedAd = new YLHFeedAd();
    public UpdateAvailabilityListener availabilityListener;

    public static void openAgreement(MineFragment fragment, PageTypeEnum type) {
        Intent intent = new Intent(fragment.requireContext(), AgreementActivity.class);
        intent.putExtra("BUNDLE_KEY_AGREEMENT_PAGETYPE", type);
        fragment.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Incremented before the new binding is filled, so answers to the previous view's requests
        // are already stale.
        generation++;
        binding = FragmentMineBinding.inflate(inflater, container, false);
        FragmentMineBinding b = binding;
        b.cdUserInfo.setOnClickListener(new ProfileClickListener(this));
        b.llCollect.setOnClickListener(new CollectClickListener(this));
        b.llHistory.setOnClickListener(new HistoryClickListener(this));
        b.llMakeExpression.setOnClickListener(new MakeClickListener(this));
        b.clFeedback.setOnClickListener(new FeedbackClickListener(this));
        b.clVersionInfo.setOnClickListener(new CheckUpdateClickListener(this));
        b.clClearCache.setOnClickListener(new ClearCacheClickListener(this));
        b.clLogout.setOnClickListener(new LogoutClickListener(this));
        b.clAboutUs.setOnClickListener(new AboutUsClickListener(this));
        b.clPrivacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
        b.clUserAgreement.setOnClickListener(new UserAgreementClickListener(this));
        b.clDisclaimer.setOnClickListener(new DisclaimerClickListener(this));
        b.clShareApp.setOnClickListener(new ShareAppClickListener(this));
        b.clRateApp.setOnClickListener(new AppStoreClickListener(this));
        b.clAdTest.setVisibility(View.GONE);
        // Defaults to true when the preference has never been written.
        b.swAllowRecommend.setChecked(SpHelper.decodeBoolean("SP_KEY_ALLOW_RECOMMEND", true));
        b.swAllowRecommend.setOnCheckedChangeListener(new AllowRecommendCheckListener());
        b.tvVersioninfo.setText(getString(AppResources.string.version_name_format, InstalledAppVersion.getVersionName()));
        b.tvVersionUpgrade.setVisibility(View.GONE);
        b.tvVersionUpgrade.setOnHoverListener(new VersionUpgradeHoverListener(this, b));
        b.tvVersionUpgrade.setOnFocusChangeListener(new VersionUpgradeFocusListener(this, b));
        b.pbLoading.setVisibility(View.GONE);
        // Starts from the logged-out look until the login check started in onResume answers.
        resetUserUi();
        availabilityListener = new UpdateAvailabilityListener(this);
        // A new listener instance per view; onDestroyView removes that same instance, so only one
        // is registered per live view.
        AppUpdateAvailability.addListener(availabilityListener);
        feedAd.loadFeedAd(28, requireContext(), b.flContent);
        return b.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        // Both jobs carry the current generation. Kind 0 only measures, so every resume refreshes
        // the shown cache size.
        UserProfileUtil.isLogin(new LoginCheckConsumer(this, generation, 0));
        cacheFuture = executor.submit(new ClearCacheTask(this, requireContext().getApplicationContext(),
                requireActivity(), generation, 0));
    }

    @Override
    public void onDestroyView() {
        // Advanced before the binding is nulled, so every in-flight callback fails
        // isCurrentGeneration from here on.
        generation++;
        AppUpdateAvailability.removeListener(availabilityListener);
        // Only the update check is cancelled. A logout in sessionCall keeps running, and its
        // callback still clears stored user info without touching views.
        if (profileCall != null) {
            profileCall.cancel();
            profileCall = null;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        updateDialog = null;
        feedAd.onDestroy();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a running cache job and drops queued ones. It happens only when
        // the fragment itself is destroyed, because the executor is shared by all its views.
        executor.shutdownNow();
        super.onDestroy();
    }

    public boolean isCurrentGeneration(int requestId) {
        // Both tests are needed: the binding check covers the gap after onDestroyView, and the id
        // check covers a view that has been recreated since.
        return binding != null && requestId == generation;
    }

    /** Shows the logged-out state: default avatar, login prompt and empty counters. */
    public void resetUserUi() {
        // Cleared before the binding check, so in-memory login state resets even when there is no
        // view.
        userInfo = null;
        if (binding == null) {
            return;
        }
        binding.ivUserAvatar.setImageResource(AppResources.drawable.ic_default_avatar);
        binding.tvUserName.setText(AppResources.string.tap_to_log_in);
        binding.tvCollectCount.setText(AppResources.string.empty_count_placeholder);
        binding.tvMakeCount.setText(AppResources.string.empty_count_placeholder);
        binding.tvHistoryCount.setText(AppResources.string.empty_count_placeholder);
        binding.clLogout.setVisibility(View.GONE);
    }

    public void setUpdateButtonState(TextView button, boolean highlighted) {
        button.setSelected(highlighted);
    }

    /** Result of member/auth/logout: on success the stored tokens are dropped. */
    public final class LogoutCallback extends GenericsBeanCallback<CommonResult<Object>> {
        /**
         * Generation captured when the logout was started.
         */
        public final int requestId;

        public LogoutCallback(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Cleared before the generation check, so even a stale answer frees the slot for
            // another logout.
            sessionCall = null;
            if (!isCurrentGeneration(requestId)) {
                return;
            }
            binding.pbLoading.setVisibility(View.GONE);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.log_out_failed_retry);
        }

        @Override
        public void onResponse(CommonResult<Object> response, int id) {
            sessionCall = null;
            if (response == null || response.getCode() != 0) {
                // A missing or non-zero response reuses the error path with a null call and
                // exception, giving the same retry tip.
                onError(null, null, id);
                return;
            }
            // Stored user info is cleared before the generation check. A successful logout
            // therefore ends the local session even when the view is gone; only the UI reset
            // depends on the view.
            UserProfileUtil.clearUserInfoCache();
            if (!isCurrentGeneration(requestId)) {
                return;
            }
            binding.pbLoading.setVisibility(View.GONE);
            resetUserUi();
        }
    }
}
