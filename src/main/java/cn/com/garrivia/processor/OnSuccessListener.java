/*
 * Callback that receives one result of type T on success.
 */
package cn.com.garrivia.processor;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
