/*
 * Reports whether deleting an expression finished successfully, as one boolean.
 */
package cn.com.garrivia.ui.expression;

public interface DeleteExpressionCallback {

    void onResult(final boolean success);
}
