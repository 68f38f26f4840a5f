/*
 * Callback that receives a failure described only by a message.
 */
package cn.com.garrivia.processor;

public interface OnFailureListener {
    void onFailure(String message);
}
