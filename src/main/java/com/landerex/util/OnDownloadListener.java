/*
 * Callbacks for a download's connection, size progress, result and failure.
 */
package com.landerex.util;

public interface OnDownloadListener {
	void onDownloadConnect(int fileSize);
	void onDownloadUpdate(int downloadSize);
	void onDownloadComplete(Object result);
	void onDownloadError(Exception exception);
}
