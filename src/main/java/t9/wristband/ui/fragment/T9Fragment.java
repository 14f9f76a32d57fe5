/*
 * Base class for the app's fragments: it keeps the host activity as context, inflates the layout
 * named by setContentLayout, hands it to initUI and, 300 ms after the activity is created, calls
 * initData. Subclasses supply the layout and notice-area ids. The rest are helpers for starting
 * activities, showing dialogs that are built lazily and reused, toasts, and notices routed through
 * the host T9Activity. Most helpers first check that the activity is not finishing.
 */
package t9.wristband.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import t9.library.T9User;
import t9.library.util.DensityUtil;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.activity.T9Activity;

/**
 * Fragment基类 作为所有T9定制的Fragment的基类
 */
public abstract class T9Fragment extends Fragment
{
	/** Context */
	protected Context mContext;

	/** LayoutInflater */
	protected LayoutInflater mInflater;

	/** mFirstLoadDialog */
	protected AlertDialog mFirstLoadDialog;

	/** mProgressDialog */
	protected AlertDialog mProgressDialog;

	/** mMenuDialog */
	protected AlertDialog mMenuDialog;

	/**
	 * Read in onCreateView from setNoticeLayoutId and passed to the host activity with every
	 * notice; a subclass that overrides onCreateView without this step leaves it at 0.
	 */
	private int noticeLayoutId;

	/** 加载数据 默认为页码 **/
	protected int currentPage = 1;

	/** 加载数据类型 如刷新或者加载更多 **/
	protected int loadType = TYPE_REFRESH;

	/** 刷新 **/
	public static final int TYPE_REFRESH = 1;

	/** 加载更多 **/
	public static final int TYPE_LOAD_MORE = 2;

	/** 每页加载数目 **/
	public static final int NUM_PER_PAGE = 10;

	/**
	 * Set only when the progress dialog is first built; later calls reuse the same text view.
	 */
	private TextView mProgressContentTv;

	private View mContentView;

	/**
	 * Activity页面跳转
	 * 
	 * @param targetClass
	 *            要跳转的Actvity的class
	 */
	protected void activitySwitch(Class targetClass)
	{
		Intent intent = new Intent(mContext, targetClass);
		startActivity(intent);
	}

	protected void activitySwitchForResult(Class targetClass, int requestCode)
	{
		Intent intent = new Intent(mContext, targetClass);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 带有结果的Activity页面跳转
	 * 
	 * @param targetClass
	 *            要跳转的Actvity的class
	 * @param requestCode
	 *            请求码
	 * @param boundle
	 *            携带的传递信息
	 */
	protected void activitySwitchForResultWithBundle(Class targetClass, int requestCode, Bundle boundle)
	{
		// The activity starts the target, so the result arrives in the host activity's
		// onActivityResult, unlike activitySwitchForResult, which starts from the fragment.
		Intent intent = new Intent(mContext, targetClass);
		intent.putExtras(boundle);
		((Activity) mContext).startActivityForResult(intent, requestCode);
	}

	/**
	 * Activity页面跳转，并携带数据的跳转
	 * 
	 * @param targetClass
	 *            要跳转的Actvity的class
	 * @param bundle
	 *            携带数据
	 */
	protected void activitySwitchWithBundle(Class targetClass, Bundle bundle)
	{
		Intent intent = new Intent(mContext, targetClass);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 释放首次加载等待框
	 */
	protected void dismissFirstLoadingDialog()
	{
		// Does nothing if the activity is finishing or the dialog was never created.
		if (!((Activity) mContext).isFinishing() && mFirstLoadDialog != null)
		{
			mFirstLoadDialog.dismiss();
		}
	}

	/**
	 * 释放菜单框
	 */
	protected void dismissMenuDialog()
	{
		if (mMenuDialog != null)
		{
			mMenuDialog.dismiss();
		}
	}

	/**
	 * 消除进度dialog
	 */
	protected void dismissProgressDialog()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The host activity must be a FragmentActivity for this cast.
	 */
	protected FragmentManager getSupportFragmentManager()
	{
		return ((FragmentActivity) mContext).getSupportFragmentManager();
	}

	/**
	 * 统一获取TextView的值 已经语义化 主要应用于长期get获取值场景
	 * 
	 * @param tv
	 *            源TextView
	 * @return 统一得到的值 tv.getText()
	 */
	protected String getTextViewValue(TextView tv)
	{
		// A null view yields an empty string; otherwise the text is trimmed, so "  abc " becomes
		// "abc".
		if (tv == null)
		{
			return "";
		}
		return tv.getText().toString().trim();
	}

	/**
	 * 获取Fragment用户信息
	 * 
	 * @return
	 */
	protected T9User getUser()
	{
		// The user is fetched from the session manager on every call; nothing is cached here.
		return SessionManager.getInstance().getUser(mContext);
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInputKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getActivity().getCurrentFocus();// 得到当前的界面，即Act界面
		if (v != null)
		{
			IBinder ibinder = v.getWindowToken(); // 得到焦点View（即可能弹出软键盘的EditText）的WindowToken()
			// Hides the keyboard only when the focused view has a window token and an input method
			// is active.
			if (ibinder != null)
				if (imm.isActive()) // 当前是否有打开的输入法
				{
					imm.hideSoftInputFromWindow(ibinder, 0); // 隐藏输入法，参数二为附属隐藏补助
				}
		}
	}

	/**
	 * 初始化数据，如网络请求、数据库读取等等
	 */
	protected void initData()
	{
	}

	/**
	 * 初始化UI，如findViewById、setTag、Adapter的初始化以及设置
	 * 
	 * @param view
	 *            根View
	 * @param savedInstanceState
	 */
	protected abstract void initUI(View view, Bundle savedInstanceState);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A detached fragment schedules nothing, so initData never runs for it.
		if (isAdded())
		{
			// initData runs 300 ms later on the content view's queue, after initUI has set up the
			// views. getView() is the view onCreateView returned, also in subclasses that build
			// their own.
			getView().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					initData();
				}
			}, 300);
		}

	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// mContext is set on attach, so the helpers work from onCreateView onward.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		mInflater = getActivity().getLayoutInflater();
		// Inflated with no parent, so the root's layout_ attributes have no container to apply to.
		mContentView = mInflater.inflate(setContentLayout(), null);
		// The notice id is read before initUI, so subclasses can show notices from initUI on.
		noticeLayoutId = setNoticeLayoutId();
		initUI(mContentView, savedInstanceState);
		return mContentView;
	}

	/**
	 * 设置Fragment内容布局
	 * 
	 * @return 布局文件id
	 */
	protected abstract int setContentLayout();

	/**
	 * 设置Notice展示区域父布局
	 * 
	 * @return 布局id
	 */
	protected abstract int setNoticeLayoutId();

	/**
	 * 展示首次加载等待框
	 */
	protected void showFirstLoadingDialog()
	{
		if (!((Activity) mContext).isFinishing())
		{
			if (mFirstLoadDialog == null)
			{
				// Built once, then shown before its window gets the gravity, content and size.
				mFirstLoadDialog = new AlertDialog.Builder(mContext, R.style.dialog_progress_transparent).create();
				mFirstLoadDialog.show();
				Window window = mFirstLoadDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setContentView(R.layout.layout_progress_dialog_simple);
				window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			// Later calls only re-show the existing dialog; back cancels it, but an outside touch
			// does not.
			if (!mFirstLoadDialog.isShowing())
			{
				mFirstLoadDialog.show();
			}
			mFirstLoadDialog.setCancelable(true);
			mFirstLoadDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * 显示menu dialog
	 * 
	 * @param menuView
	 *            填充的View
	 */
	protected void showMenuDialog(View menuView)
	{
		if (!((Activity) mContext).isFinishing())
		{
			if (mMenuDialog == null)
			{
				mMenuDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT).create();
				mMenuDialog.setCancelable(true);
				mMenuDialog.setCanceledOnTouchOutside(false);
			}

			// The same dialog is reused, but its window content is replaced with menuView on each
			// call and pinned to the bottom at full width.
			mMenuDialog.show();
			Window window = mMenuDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setContentView(menuView);
			window.setWindowAnimations(R.style.animation_drop);
			window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 弹出Dialog进度框，无文字提示
	 * 
	 */
	protected void showProgressDialog()
	{
		showProgressDialog(0, false);
	}

	/**
	 * 弹出Dialog进度框
	 * 
	 * @param textResId
	 *            提示文字
	 * 
	 */
	protected void showProgressDialog(int textResId)
	{
		showProgressDialog(textResId, false);
	}

	/**
	 * 弹出Dialog进度框
	 * 
	 * @param textResId
	 *            提示文字
	 * @param cancelable
	 *            是否可取消
	 */
	protected void showProgressDialog(int textResId, boolean cancelable)
	{
		// Zero means no text; for example, showProgressDialog() passes "" and the text view is
		// hidden.
		if (textResId == 0)
		{
			showProgressDialog("", cancelable);
		} else
		{
			showProgressDialog(getString(textResId), cancelable);
		}
	}

	/**
	 * 弹出Dialog进度框
	 * 
	 * @param content
	 *            提示文字
	 * @param cancelable
	 *            是否可取消
	 */
	protected void showProgressDialog(String content, boolean cancelable)
	{
		if (!((Activity) mContext).isFinishing())
		{
			if (mProgressDialog == null)
			{
				mProgressDialog = new AlertDialog.Builder(mContext, R.style.dialog_progress).create();
				mProgressDialog.show();
				Window window = mProgressDialog.getWindow();
				window.setGravity(Gravity.CENTER);
				View frame = mInflater.inflate(R.layout.layout_progress_dialog, null);
				mProgressContentTv = (TextView) frame.findViewById(R.id.progress_diaolog_tv);
				window.setContentView(frame);

				// Integer math; a 1080 px wide screen gives a 810 px wide dialog.
				int width = DensityUtil.getScreenWidth(mContext) * 3 / 4;
				window.setLayout(width, LayoutParams.WRAP_CONTENT);
			}
			if (!mProgressDialog.isShowing())
			{
				mProgressDialog.show();
			}
			// Cancelable is applied on every call, so one flag governs both the back key and
			// outside touches.
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setCanceledOnTouchOutside(cancelable);
			// Empty text hides the line, so the dialog shows only the progress indicator.
			mProgressContentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
			mProgressContentTv.setText(content);
		}
	}

	/**
	 * 显示一个Toast小弹窗
	 * 
	 * @param msgResID
	 *            需要显示的内容string的资源id
	 */
	protected void showToast(int msgResID)
	{
		// getString needs an attached fragment, so detached calls are dropped here.
		if (isAdded())
		{
			showToast(getString(msgResID));
		}
	}

	/**
	 * 显示一个Toast小弹窗
	 * 
	 * @param msg
	 *            需要显示的内容string
	 */
	protected void showToast(String msg)
	{
		FragmentActivity activity = getActivity();
		if (activity != null && !activity.isFinishing())
		{
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 在标题下方展示错误信息的Notice
	 * 
	 * @param textResId
	 *            string的资源id
	 */
	protected void showUnderTitleErrorNotice(int textResId)
	{
		showUnderTitleErrorNotice(getString(textResId));
	}

	/**
	 * 在标题下方展示错误信息的Notice
	 * 
	 * @param text
	 */
	protected void showUnderTitleErrorNotice(String text)
	{
		FragmentActivity activity = getActivity();
		// The host must be a T9Activity; the notice goes into the area named by noticeLayoutId.
		if (activity != null && !activity.isFinishing() && isAdded())
		{
			((T9Activity) activity).showUnderTitleErrorNotice(text, noticeLayoutId);
		}
	}

	/**
	 * 在标题下方展示正常信息的Notice
	 * 
	 * @param textResId
	 *            string的资源id
	 */
	protected void showUnderTitleNormalNotice(int textResId)
	{
		showUnderTitleNormalNotice(getString(textResId));
	}

	/**
	 * 在标题下方展示正常信息的Notice
	 * 
	 * @param text
	 */
	protected void showUnderTitleNormalNotice(String text)
	{
		FragmentActivity activity = getActivity();
		// Same route as error notices, using the normal style of the host T9Activity.
		if (activity != null && !activity.isFinishing() && isAdded())
		{
			((T9Activity) activity).showUnderTitleNormalNotice(text, noticeLayoutId);
		}
	}
}
