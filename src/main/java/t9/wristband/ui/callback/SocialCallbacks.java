/*
 * Abstract base whose user-info, share and auth callbacks are all empty. WeChatUserInfoHandler
 * reports through the user-info pair and passes error text on failure.
 */
package t9.wristband.ui.callback;

import t9.library.T9User;

public abstract class SocialCallbacks
{
	public void onUserInfoSuccessed(T9User userInfo)
	{
		
	}
	
	public void onUserInfoFailed(String reason)
	{
		
	}
	
	public void onShareSuccessed()
	{
		
	}
	
	public void onShareFailed(String reason)
	{
		
	}
	
	public void onAuthSuccessed(String token)
	{
		
	}
	
	public void onAuthFailed(String reason)
	{
		
	}
}
