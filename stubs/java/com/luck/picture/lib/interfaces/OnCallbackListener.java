// Stand-in for PictureSelector v3 (com.luck.picture.lib): a one-value callback.
package com.luck.picture.lib.interfaces;

public interface OnCallbackListener<T> {
    void onCall(T data);
}
