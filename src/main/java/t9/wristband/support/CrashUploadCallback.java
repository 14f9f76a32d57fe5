/*
 * Binds an upload callback to its reporter without overriding anything from RequestCallback.
 */
package t9.wristband.support;

import t9.library.net.request.RequestCallback;

class CrashUploadCallback extends RequestCallback {

	/* default */final CrashReporter reporter;

	CrashUploadCallback(CrashReporter reporter) {
		this.reporter = reporter;
	}

}
