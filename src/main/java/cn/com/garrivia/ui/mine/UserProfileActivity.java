/*
 * Shows and edits the signed-in user's profile. onCreate fills the fields from intent extras at
 * once, then asks the server for fresh data. Save posts nickname and gender, the avatar row opens
 * the gallery, and the deregister row asks for confirmation first. Network results are posted to
 * the UI thread, every handler clears the loading state, and each success sets RESULT_OK.
 * setLoading disables the three actions while a request runs and becomes a no-op once the binding
 * is released in onDestroy.
 */
package cn.com.garrivia.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.bean.UserProfileBean;
import cn.com.garrivia.cache.ApiImageCache;
import cn.com.garrivia.databinding.ActivityUserInfoBinding;
import cn.com.garrivia.editimage.utils.TipsUtil;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.selector.ImagePickerLauncher;
import cn.com.garrivia.ui.BaseActivity;
import cn.com.garrivia.utils.AppUtils;
import cn.com.garrivia.utils.UserProfileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pinefield.modulenetlib.OkHttpUtils;
import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The logged-in user's profile: avatar upload (member/user/update-avatar), nickname and gender
 * (member/user/update) and deregistering the account.
 */
public class UserProfileActivity extends BaseActivity {

    /** Media type of the profile's JSON data. */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");

    public ActivityUserInfoBinding binding;
    /**
     * Single worker thread; onDestroy uses shutdown, so a job already submitted still runs to its
     * end.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Item order is the sex code: showProfile picks position sex and selectedSex returns a
        // position, so 0, 1 and 2 map to unknown, male and female.
        String[] genders = {getString(AppResources.string.gender_unknown),
                getString(AppResources.string.gender_male), getString(AppResources.string.gender_female)};
        binding.etGender.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, genders));
        binding.ivBack.setOnClickListener(v -> finish());
        // The pick result goes to a ProfileResultConsumer; the empty runnable means cancelling the
        // picker does nothing.
        binding.clAvatar.setOnClickListener(v -> ImagePickerLauncher.openGallery(this, false, false,
                new ProfileResultConsumer(1, this), () -> { }));
        binding.tvSave.setOnClickListener(v -> saveBasicInfo());
        // Only the positive button leads to deregistration, through MineDialogActionListener;
        // cancel just closes the dialog.
        binding.clDeregister.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(AppResources.string.title_dialog)
                .setMessage(AppResources.string.confirm_delete_account)
                .setPositiveButton(AppResources.string.confirm, new MineDialogActionListener(2, this))
                .setNegativeButton(AppResources.string.cancel, null)
                .show());
        // Starts idle so all three actions are enabled.
        setLoading(false);
        // Intent extras fill the screen immediately; gender defaults to 0 when the extra is
        // absent.
        showProfile(getIntent().getStringExtra("BUNDLE_KEY_NICKNAME"),
                getIntent().getStringExtra("BUNDLE_KEY_AVATAR"),
                getIntent().getIntExtra("BUNDLE_KEY_GENDER", 0));
        // The server profile later overwrites these values, but only if it arrives while the
        // screen is still usable.
        UserProfileUtil.fetchUserProfile(new ProfileLoadConsumer(this));
    }

    public final void showProfile(String nickname, String avatar, int sex) {
        binding.etNickName.setText(nickname == null ? "" : nickname);
        // Out-of-range values such as -1 or 3 fall back to position 0. The false argument sets the
        // text without running the dropdown filter.
        binding.etGender.setText(binding.etGender.getAdapter().getItem(sex >= 0 && sex <= 2 ? sex : 0).toString(), false);
        // Circle-cropped, with the default avatar as the placeholder.
        Glide.with(this)
                .load(ApiImageCache.model(this, avatar))
                .apply(RequestOptions.circleCropTransform())
                .placeholder(AppResources.drawable.ic_default_avatar)
                .into(binding.ivAvatar);
    }

    /**
     * Maps the shown text back to its position by string comparison. Text matching no item, such
     * as an empty field, yields 0.
     */
    public final int selectedSex() {
        String text = binding.etGender.getText().toString();
        for (int i = 0; i < binding.etGender.getAdapter().getCount(); i++) {
            if (binding.etGender.getAdapter().getItem(i).toString().equals(text)) {
                return i;
            }
        }
        return 0;
    }

    public final void saveBasicInfo() {
        // Trimmed first, so a nickname of only spaces counts as empty and nothing is sent.
        String nickname = binding.etNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            TipsUtil.show(AppUtils.getApp(), AppResources.string.enter_nickname);
            return;
        }
        // Set before the request; both ProfileUpdateCallback handlers call setLoading(false)
        // again.
        setLoading(true);
        // Nickname and sex travel in the query string with no body. The nickname is URL-encoded as
        // UTF-8, e.g. a space becomes "+".
        OkHttpUtils.post()
                .url(ApiEndpoints.UPDATE_BASIC_INFO_URL + "?nickname="
                        + URLEncoder.encode(nickname, StandardCharsets.UTF_8) + "&sex=" + selectedSex())
                .addHeader("tenant-id", "1")
                .addHeader("Authorization", UserProfileUtil.getAccessToken())
                .build()
                .execute(new ProfileUpdateCallback(this));
    }

    public boolean isUiAvailable() {
        // All three tests are needed, because callbacks can arrive after finish() or after
        // onDestroy has released the binding.
        return binding != null && !isFinishing() && !isDestroyed();
    }

    public void setLoading(boolean loading) {
        if (binding == null) {
            return;
        }
        binding.pbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.tvSave.setEnabled(!loading);
        binding.clAvatar.setEnabled(!loading);
        binding.clDeregister.setEnabled(!loading);
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        // Nulling the binding turns later setLoading calls into no-ops and makes isUiAvailable
        // false.
        binding = null;
        super.onDestroy();
    }

    /** Result of the avatar upload; the temporary copy is removed either way. */
    public static final class AvatarUploadCallback extends GenericsBeanCallback<CommonResult<String>> {
        public final UserProfileActivity activity;
        public final File file;

        public AvatarUploadCallback(UserProfileActivity activity, File file) {
            this.activity = activity;
            this.file = file;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // The exception is wrapped in a UserProfileTaskRunnable posted to the UI thread, since
            // the handlers touch views.
            activity.runOnUiThread(new UserProfileTaskRunnable(1, this, e));
        }

        @Override
        public void onResponse(CommonResult<String> response, int id) {
            // The response is posted to the UI thread the same way.
            activity.runOnUiThread(new UserProfileTaskRunnable(2, this, response));
        }

        /** Removes the upload's copy of the picked image (a picked file itself is kept). */
        public void deleteCopy() {
            // Deletes only a file whose direct parent is the app cache directory. A file picked
            // from elsewhere is never removed, and neither is one in a cache subfolder.
            if (file.getParentFile() != null && file.getParentFile().equals(activity.getCacheDir())) {
                file.delete();
            }
        }

        public static void handleError(AvatarUploadCallback callback, Exception e) {
            // The copy is removed first, so it goes even if the screen has been destroyed.
            callback.deleteCopy();
            callback.activity.setLoading(false);
            // With no exception the reason is an empty string.
            TipsUtil.show(AppUtils.getApp(), AppResources.string.avatar_update_failed_with_reason,
                    e == null ? "" : e.getMessage());
        }

        public static void handleResult(AvatarUploadCallback callback, CommonResult result) {
            callback.deleteCopy();
            callback.activity.setLoading(false);
            // A null result or non-zero code is a failure, with the server's msg or an empty
            // reason.
            if (result == null || result.getCode() != 0) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.avatar_update_failed_with_reason,
                        result == null ? "" : result.getMsg());
                return;
            }
            // RESULT_OK is set only on success, so the caller sees a change only when the avatar
            // was saved.
            callback.activity.setResult(Activity.RESULT_OK);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.avatar_updated);
        }
    }

    /** Result of saving the nickname and gender. */
    public static final class ProfileUpdateCallback extends GenericsBeanCallback<CommonResult<Object>> {
        public final UserProfileActivity activity;

        public ProfileUpdateCallback(UserProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            activity.runOnUiThread(new UserProfileTaskRunnable(4, this, e));
        }

        @Override
        public void onResponse(CommonResult<Object> response, int id) {
            activity.runOnUiThread(new UserProfileTaskRunnable(3, this, response));
        }

        public static void handleError(ProfileUpdateCallback callback, Exception e) {
            // Same pattern as the avatar: loading cleared first, then the tip with the exception's
            // message or an empty reason.
            callback.activity.setLoading(false);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.update_failed_with_reason,
                    e == null ? "" : e.getMessage());
        }

        public static void handleResult(ProfileUpdateCallback callback, CommonResult result) {
            callback.activity.setLoading(false);
            // A null result or non-zero code is a failure; only success sets RESULT_OK.
            if (result == null || result.getCode() != 0) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.update_failed_with_reason,
                        result == null ? "" : result.getMsg());
                return;
            }
            callback.activity.setResult(Activity.RESULT_OK);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.updated_successfully);
        }
    }

    /** Fills the screen with the profile fetched from member/user/get. */
    public static final class ProfileLoadConsumer implements Consumer<CommonResult<UserProfileBean>> {
        public final UserProfileActivity activity;

        public ProfileLoadConsumer(UserProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(CommonResult<UserProfileBean> result) {
            activity.runOnUiThread(new UserProfileTaskRunnable(5, this, result));
        }

        public static void handleResult(ProfileLoadConsumer consumer, CommonResult result) {
            UserProfileBean profile = (UserProfileBean) result.getData();
            // The screen keeps the intent values when the activity is closing, the code is
            // non-zero or the profile data is missing.
            if (!consumer.activity.isUiAvailable() || result.getCode() != 0 || profile == null) {
                return;
            }
            consumer.activity.showProfile(profile.getNickname(), profile.getAvatar(), profile.getSex());
        }
    }

    /** Result of member/auth/deregister: on success the session ends and the screen closes. */
    public final class DeregisterCallback extends GenericsBeanCallback<CommonResult<Object>> {
        /**
         * Any transport error shows a generic retry tip without a reason. As an inner class it
         * calls its activity's setLoading, setResult and finish directly.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            setLoading(false);
            TipsUtil.show(AppUtils.getApp(), AppResources.string.delete_account_failed_retry);
        }

        @Override
        public void onResponse(CommonResult<Object> response, int id) {
            setLoading(false);
            if (response == null || response.getCode() != 0) {
                TipsUtil.show(AppUtils.getApp(), AppResources.string.delete_account_failed_with_reason,
                        response == null ? "" : response.getMsg());
                return;
            }
            // On success, local user info is cleared before finishing, and RESULT_OK tells the
            // caller the account is gone.
            UserProfileUtil.clearUserInfoCache();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
