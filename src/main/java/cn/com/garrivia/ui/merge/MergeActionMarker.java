/*
 * Declares no methods, so implementing it adds no obligations.
 */
package cn.com.garrivia.ui.merge;

public interface MergeActionMarker {
}
