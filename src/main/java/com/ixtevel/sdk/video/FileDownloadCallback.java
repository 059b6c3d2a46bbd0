/*
 * Result listener for VideoApi.downloadFile: the saved file or an error message.
 */
package com.ixtevel.sdk.video;

import java.io.File;

public interface FileDownloadCallback {
        void onDownloaded(File file);
        void onError(String error);
}
