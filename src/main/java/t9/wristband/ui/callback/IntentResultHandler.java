/*
 * Callback with one required method. Both default methods forward their arguments unchanged to
 * handleResult, so an implementer overrides only that one.
 */
package t9.wristband.ui.callback;

import android.content.Intent;

public interface IntentResultHandler
{
	public void handleResult(int reqCode, Intent intent);
	default void onActivityResult(int reqCode, Intent intent) { handleResult(reqCode, intent); }
	default void handleActivityResult(int reqCode, Intent intent) { handleResult(reqCode, intent); }
}
