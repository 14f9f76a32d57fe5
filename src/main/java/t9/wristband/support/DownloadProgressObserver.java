/*
 * Turns content-change notifications into Handler messages about a single DownloadManager
 * download. The same Handler receives the messages and is given to ContentObserver, so onChange
 * runs on that Handler's thread.
 */
package t9.wristband.support;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

/**
 * On each change, queries the one download id and posts message 1 while it is pending, or 3 with
 * the downloaded file's path once it succeeds.
 */
public class DownloadProgressObserver extends ContentObserver {

	private DownloadManager manager;
	private Handler handler;
	private long downloadId;

	public DownloadProgressObserver(DownloadManager manager, Handler handler, long downloadId) {
		super(handler);
		this.manager = manager;
		this.handler = handler;
		this.downloadId = downloadId;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		DownloadManager.Query query = new DownloadManager.Query();
		// Filtering by the one id keeps the cursor to that download's row.
		query.setFilterById(downloadId);
		Cursor cursor = manager.query(query);
		while (cursor.moveToNext()) {
			// Only the pending and successful states post messages; running, paused and failed
			// rows send nothing.
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			if (status == DownloadManager.STATUS_RUNNING) {
				int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				double currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

				double percentage = currentSize / totalSize * 100;

			} else if (status == DownloadManager.STATUS_FAILED) {
				// A failed download closes the cursor and returns early.
				cursor.close();
				return;
			} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
				String path = android.net.Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
				Message message = handler.obtainMessage(3, path);
				message.sendToTarget();
			} else if (status == DownloadManager.STATUS_PAUSED) {

			} else if (status == DownloadManager.STATUS_PENDING) {
				handler.obtainMessage(1).sendToTarget();
			}
		}
		// Reached on every path except the failure return, which closes the cursor itself.
		cursor.close();

	}
}
