package cn.com.garrivia.ui.diy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.AppResources;
import cn.com.garrivia.bean.CommonResult;
import cn.com.garrivia.editimage.bean.StickerItemData;

import com.pinefield.modulenetlib.callback.GenericsBeanCallback;

import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;

class DiyStickerAssetRepository$2 extends GenericsBeanCallback<CommonResult<List<StickerItemData>>> {
    /**
     * Constructor argument order is failure first, then success.
     */
    final Consumer onFailure;

    final Consumer onSuccess;

    final DiyStickerAssetRepository repository;

    public DiyStickerAssetRepository$2(DiyStickerAssetRepository repository, Consumer consumer, Consumer consumer2) {
        
        this.repository = repository;
        this.onFailure = consumer;
        this.onSuccess = consumer2;

    }


    private void deliverError(@NonNull Consumer<Throwable> callback, Exception exception) {
        // Substitutes a localized message when the network layer gives no exception, so the
        // callback never gets null.
        callback.accept(exception == null ? new IllegalStateException(repository.activity.getString(AppResources.string.random_expression_failed)) : exception);
    }

    @Override
    public void onError(@Nullable Call call, @Nullable Exception e, int id) {
        repository.postToUiThread(() -> deliverError(onFailure, e));
    }

    private static void deliverResult(@NonNull Consumer<CommonResult<List<StickerItemData>>> callback, @NonNull CommonResult<List<StickerItemData>> body) {
        callback.accept(body);
    }

    private void deliverFailure(@NonNull Consumer<Throwable> callback) {
        callback.accept(new IllegalStateException(repository.activity.getString(AppResources.string.random_expression_failed)));
    }

    @Override
    public void onResponse(@NonNull CommonResult<List<StickerItemData>> body, int id) {
        // Unlike template elements, an empty list is a failure here as well as a bad code or null
        // data.
        if (body.getCode() != 0 || body.getData() == null || body.getData().isEmpty()) {
            repository.postToUiThread(() -> deliverFailure(onFailure));
            return;
        }
        // The whole response body is delivered, not just the list.
        repository.postToUiThread(() -> deliverResult(onSuccess, body));
    }
}
