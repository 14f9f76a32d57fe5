/*
 * Callback contract that receives a request code, a result code and the returned Intent.
 */
package t9.wristband.ui.callback;

import android.content.Intent;

public interface ActivityResultListener
{
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
