/*
 * Holds an update waiting to be shown: its URL, message and force flag. The two constructors
 * differ only in argument order; the URL is final, while the other fields can change.
 */
package cn.com.garrivia.ui.update;

public final class PendingUpdate {
    public boolean forceUpdate;
    public String info;
    public final String downloadUrl;

    public PendingUpdate(boolean forceUpdate, String downloadUrl, String info) {
        this.forceUpdate = forceUpdate;
        this.downloadUrl = downloadUrl;
        this.info = info;
    }

    public PendingUpdate(String downloadUrl, String info, boolean forceUpdate) {
        this.downloadUrl = downloadUrl;
        this.info = info;
        this.forceUpdate = forceUpdate;
    }
}
