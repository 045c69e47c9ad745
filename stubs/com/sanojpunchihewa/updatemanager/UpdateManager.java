// Stand-in for the in-app UpdateManager library (built on Play Core's in-app updates, not served
// here): no store is reached and no update is ever available, so the listeners, which hear only of
// an available update and its download, are never called.
package com.sanojpunchihewa.updatemanager;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateManager {
    private UpdateManager() {
    }

    public static UpdateManager Builder(AppCompatActivity activity) {
        return new UpdateManager();
    }

    /**
     * The mode is ignored here, while the library uses it to choose the kind of update flow.
     */
    public UpdateManager mode(int mode) {
        return this;
    }

    public void addUpdateInfoListener(UpdateInfoListener updateInfoListener) {
    }

    public void addFlexibleUpdateDownloadListener(FlexibleUpdateDownloadListener flexibleUpdateDownloadListener) {
    }

    public interface UpdateInfoListener {
        void onReceiveVersionCode(int code);

        void onReceiveStalenessDays(int days);
    }

    public interface FlexibleUpdateDownloadListener {
        void onDownloadProgress(long bytesDownloaded, long totalBytes);
    }
}
