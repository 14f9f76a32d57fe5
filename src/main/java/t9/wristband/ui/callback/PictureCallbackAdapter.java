/*
 * Supplies empty bodies for the three picture callbacks, so subclasses override only the events
 * they need.
 */
package t9.wristband.ui.callback;

import android.graphics.Bitmap;
import android.net.Uri;

public class PictureCallbackAdapter
{
	public void onPicCut(Bitmap bitmap)
	{
		
	}
	
	public void onPicComplete(String picturePath)
	{
		
	}
	
	public void onAlbumComplete(Uri albumUri)
	{
		
	}
}
