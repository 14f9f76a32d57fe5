/*
 * Keeps one inflated content view across view recreations: the first onCreateView inflates it, and
 * later calls detach it from its old parent before returning it again. initUI still runs on every
 * call with that same view, and no notice area id is given.
 */
package t9.wristband.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 缓存内容View的Fragment基类，重建视图时复用同一个内容View
 */
public abstract class T9CacheFragment extends T9Fragment
{
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mContext = getActivity();
		mInflater = getActivity().getLayoutInflater();
		if (contentView == null)
		{
			contentView = inflater.inflate(setContentLayout(), null);
		}
		// A view can have only one parent, so the cached view must leave its old container before
		// the new container adds it.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null)
		{
			parent.removeView(contentView);
		}

		initUI(contentView, savedInstanceState);
		return contentView;
	}

	/**
	 * 初始化UI，如findViewById、setTag、Adapter的初始化以及设置
	 * 
	 * @param view
	 *            根View
	 * @param savedInstanceState
	 */
	@Override
	protected abstract void initUI(View view, Bundle savedInstanceState);

	/**
	 * 设置Fragment内容布局
	 * 
	 * @return 布局文件id
	 */
	@Override
	protected abstract int setContentLayout();

	@Override
	protected int setNoticeLayoutId()
	{
		return 0;
	}

}
