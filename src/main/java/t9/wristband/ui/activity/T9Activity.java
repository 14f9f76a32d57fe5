/*
 * Base class for the app's screens: it runs a fixed startup sequence and offers shared helpers for
 * navigation, toasts, notices under the title bar, progress and menu dialogs, and hiding the
 * keyboard. onCreate inflates the layout ID from setContentView(), registers the activity in
 * ActivityStack, stores the notice layout ID and the context, calls initUI and sets the status bar
 * tint. It then posts initData to run about 500 ms later, so subclasses bind views in initUI and
 * may use them in initData. The three dialogs are created lazily and reused, and onDestroy
 * dismisses the two progress dialogs and removes the activity from the stack.
 */
package t9.wristband.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import t9.library.T9User;
import t9.library.util.DensityUtil;
import t9.wristband.R;
import t9.wristband.device.SessionManager;
import t9.wristband.ui.widget.locale.LocaleContextWrapper;
import t9.wristband.ui.widget.crouton.CroutonCreator;
import t9.wristband.ui.widget.crouton.CroutonInfo;
import t9.wristband.ui.widget.SystemTintBar;
import t9.wristband.ui.widget.swipeback.SwipeBackActivity;

public abstract class T9Activity
  extends SwipeBackActivity
{
  public static final int TYPE_REFRESH = 1;//下拉刷新
  public static final int TYPE_LOAD_MORE = 2;//加载更多
  public static final int NUM_PER_PAGE = 10;//默认分页条目数
  /**
   * Paging state for subclasses that load lists: page numbering starts at 1, the default load is a
   * refresh, and NUM_PER_PAGE items make one page.
   */
  protected int currentPage = 1;//默认从第一页开始第一次加载
  protected int loadType = TYPE_REFRESH;//默认是下拉刷新
  protected Context mContext;
  /**
   * Copied from setNoticeLayoutId() in onCreate and used by the overloads that show notices
   * without an explicit layout ID.
   */
  private int noticeLayoutId;//提示控件ID
  /**
   * 请求数据时的进度对话框
   */
  protected AlertDialog mProgressDialog;
  /**
   * 首次网路数据加载时的显示对话框
   */
  protected AlertDialog mFirstLoadDialog;
  /**
   * Dialog弹出菜单
   */
  protected AlertDialog mMenuDialog;
  /**
   * 进度显示控件
   */
  private TextView mProgressContentTv;
  /**
   * Created on the first notice by buildCroutonCreation and reused for every later notice.
   */
  protected CroutonCreator croutonCreation;

  /**
   * 创建弹出ANIMATION动画操作
   */
  protected FragmentTransaction getAnimationFragmentTransaction()
  {
    return getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
  }

  @Override
  protected void attachBaseContext(Context target)
  {
    // Every subclass gets its base context through LocaleContextWrapper.wrap, so its resources are
    // resolved through the wrapped context.
    super.attachBaseContext(LocaleContextWrapper.wrap(target));
  }

  /**
   * 创建原始的FragmentTransaction操作
   */
  protected FragmentTransaction getFragmentTransaction()
  {
    return getSupportFragmentManager().beginTransaction();
  }

  /**
   * 获取TextView中的值，空则返回"",否则返回文本
   *
   * @param textView
   */
  protected String getTextViewValue(TextView textView)
  {
    if (textView == null) return "";
    // A null view yields an empty string; otherwise surrounding whitespace is trimmed, so a view
    // holding only spaces also yields an empty string.
    return textView.getText().toString().trim();
  }

  /**
   * 获取当前登录用户（不叫getUser：与ContextWrapper.getUser()冲突）
   */
  protected T9User getCurrentUser()
  {
    return SessionManager.getInstance().getUser(this);
  }

  protected T9User getLoginUser() { return getCurrentUser(); }

  protected void activitySwitch(Class<?> activity)
  {
    // Uses mContext, which is set in onCreate, so these navigation helpers are meant for use after
    // creation.
    startActivity(new Intent(this.mContext, activity));
  }

  protected void activitySwitchForResult(Class<?> activity, int code)
  {
    startActivityForResult(new Intent(this.mContext, activity), code);
  }

  protected void activitySwitchForResultWithBundle(Class<?> activity, int code, Bundle bundle)
  {
    Intent intent = new Intent(this.mContext, activity);
    intent.putExtras(bundle);
    startActivityForResult(intent, code);
  }

  protected void activitySwitchWithBundle(Class<?> activity, Bundle bundle)
  {
    Intent intent = new Intent(this.mContext, activity);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 提示Toast(ID)
   *
   * @param contentId
   */
  protected void showToast(int contentId)
  {
    showToast(getString(contentId));
  }

  /**
   * 提示Toast(STRING)
   *
   * @param content
   */
  protected void showToast(String content)
  {
    Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
  }

  /**
   * 构建提示窗口信息
   *
   * @param info
   * @param time
   * @param layoutId
   */
  private CroutonInfo buildCroutonInfo(String info, int time, int layoutId)
  {
    CroutonInfo croutonInfo = new CroutonInfo();
    croutonInfo.context = this;
    croutonInfo.text = info;
    croutonInfo.duration = time;
    croutonInfo.layoutId = layoutId;
    croutonInfo.customView = null;
    return croutonInfo;
  }

  /**
   * 建立CROUTON对象
   */
  private void buildCroutonCreation()
  {
    if (this.croutonCreation == null)
    {
      this.croutonCreation = new CroutonCreator();
    }
  }

  protected void showUnderTitleErrorNotice(int infoId)
  {
    showUnderTitleErrorNotice(getString(infoId));
  }

  protected void showUnderTitleErrorNotice(String info)
  {
    showUnderTitleErrorNotice(info, this.noticeLayoutId);
  }

  /**
   * 显示标题下错误窗口
   *
   * @param info     提示信息
   * @param layoutId 显示提示框的布局ID
   */
  public void showUnderTitleErrorNotice(String info, int layoutId)
  {
    // Empty or null text shows nothing; the normal-notice variant has no such check.
    if (!TextUtils.isEmpty(info))
    {
      CroutonInfo croutonInfo = buildCroutonInfo(info, 2000, layoutId);
      buildCroutonCreation();
      // Existing notices are cleared before the new one is shown, here and in the normal variant.
      this.croutonCreation.clear();
      this.croutonCreation.showError(croutonInfo);
    }
  }

  protected void showUnderTitleNormalNotice(int infoId)
  {
    showUnderTitleNormalNotice(getString(infoId));
  }

  protected void showUnderTitleNormalNotice(String info)
  {
    showUnderTitleNormalNotice(info, this.noticeLayoutId);
  }

  /**
   * 显示标题下正常窗口
   *
   * @param info     提示信息
   * @param layoutId 显示提示框的布局ID
   */
  public void showUnderTitleNormalNotice(String info, int layoutId)
  {
    CroutonInfo croutonInfo = buildCroutonInfo(info, 2000, layoutId);
    buildCroutonCreation();
    this.croutonCreation.clear();
    this.croutonCreation.showNormal(croutonInfo);
  }

  protected void showProgressDialog()
  {
    showProgressDialog(0, false);
  }

  protected void showProgressDialog(int contentId)
  {
    showProgressDialog(contentId, false);
  }

  protected void showProgressDialog(int contentId, boolean isCancelable)
  {
    // ID 0 stands for no text: the dialog is shown with an empty string instead of a looked-up
    // resource.
    if (contentId == 0)
    {
      showProgressDialog("", isCancelable);
    }
    else
    {
      showProgressDialog(getString(contentId), isCancelable);
    }
  }

  /**
   * 显示进度对话框
   *
   * @param content
   */
  protected void showProgressDialog(String content, boolean isCancelable)
  {
    // Nothing is shown once the activity is finishing.
    if (!isFinishing())
    {
      if (mProgressDialog == null)
      {
        //创建AlertDialog对话框
        mProgressDialog = new AlertDialog.Builder(mContext, R.style.dialog_progress).create();
        // The dialog is shown before its window content is set, because an AlertDialog installs
        // its own content when first shown and would otherwise replace the custom layout.
        mProgressDialog.show();
        //获取Dialog窗口
        Window window = mProgressDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = getLayoutInflater().inflate(R.layout.layout_progress_dialog, null);
        mProgressContentTv = (TextView) view.findViewById(R.id.progress_diaolog_tv);
        window.setContentView(view);
        // Width is three quarters of the screen; for example, a 1080 px wide screen gives 810 px.
        window.setLayout(DensityUtil.getScreenWidth(mContext) * 3 / 4, LayoutParams.WRAP_CONTENT);
      }
      if (!mProgressDialog.isShowing())
      {
        mProgressDialog.show();
      }
      // Cancelability and the message are reapplied on every call, so a reused dialog takes the
      // latest arguments; a touch outside never dismisses it.
      mProgressDialog.setCancelable(isCancelable);
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressContentTv.setText(content);
    }
  }

  /**
   * 展示首次加载提示
   */
  protected void showFirstLoadingDialog()
  {
    if (!isFinishing())
    {
      if (mFirstLoadDialog == null)
      {
        //创建AlertDialog对话框
        mFirstLoadDialog = new AlertDialog.Builder(mContext, R.style.dialog_progress_transparent).create();
        mFirstLoadDialog.show();
        //获取Dialog窗口
        Window window = mFirstLoadDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.layout_progress_dialog_simple);
        window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      }
      if (!mFirstLoadDialog.isShowing())
      {
        mFirstLoadDialog.show();
      }
      // Back can always cancel this dialog, but a touch outside it cannot.
      mFirstLoadDialog.setCancelable(true);
      mFirstLoadDialog.setCanceledOnTouchOutside(false);
    }
  }

  /**
   * 显示下拉菜单
   *
   * @param contentView 内容View
   */
  public void showMenuDialog(View contentView)
  {
    // Only the dialog object is reused; the content view, gravity, animation and size are set
    // again on each call, after show for the same reason as the progress dialog.
    if (mMenuDialog == null)
    {
      //创建AlertDialog对话框
      mMenuDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
      mMenuDialog.setCancelable(true);
      mMenuDialog.setCanceledOnTouchOutside(false);
    }
    mMenuDialog.show();
    //获得Dialog窗口
    Window window = mMenuDialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setContentView(contentView);
    window.setWindowAnimations(R.style.animation_drop);
    window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * 隐藏软件盘
   */
  protected void hideSoftInputKeyboard()
  {
    // The keyboard is hidden only when some view has focus, that view is attached to a window and
    // the input method is active; otherwise nothing happens.
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
        Context.INPUT_METHOD_SERVICE);
    View focusView = getCurrentFocus();
    if (focusView != null)
    {
      IBinder binder = focusView.getWindowToken();
      if (binder != null)
      {
        if (inputMethodManager.isActive())
        {
          inputMethodManager.hideSoftInputFromWindow(binder, 0);
        }
      }
    }
  }

  protected void dismissProgressDialog()
  {
    // These dismissals are skipped while finishing; onDestroy dismisses both progress dialogs
    // without that check.
    if (!isFinishing() && mProgressDialog != null)
    {
      mProgressDialog.dismiss();
    }
  }

  protected void dismissFirstLoadingDialog()
  {
    if (!isFinishing() && mFirstLoadDialog != null)
    {
      mFirstLoadDialog.dismiss();
    }
  }

  public void dismissMenuDialog()
  {
    if (mMenuDialog != null)
    {
      mMenuDialog.dismiss();
    }
  }

  /**
   * 初始化控件
   */
  protected abstract void initUI();

  /**
   * 初始化数据
   */
  protected abstract void initData();

  /**
   * 设置需要显示Crouton错误框的布局ID
   */
  protected abstract int setNoticeLayoutId();

  /**
   * 设置需要显示的界面布局
   */
  protected abstract int setContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    View rootView = getLayoutInflater().inflate(setContentView(), null);
    setContentView(rootView);
    ActivityStack.getInstance().add(this);
    //获取提示框布局ID
    noticeLayoutId = setNoticeLayoutId();
    this.mContext = this;
    initUI();
    initSwipeBack();
    initSystemTintBar();
    // initData runs about 500 ms after onCreate on the UI thread, after initUI and after
    // registration in ActivityStack; subclasses that extend onCreate run their own code before
    // initData.
    rootView.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        initData();
      }
    }, 500);
  }

  private void initSwipeBack()
  {
    if (Build.VERSION.SDK_INT >= 21)
    {
    }
  }

  /**
   * 初始化系统状态栏和导航栏背景颜色
   */
  private void initSystemTintBar()
  {
    SystemTintBar tintBar = new SystemTintBar(this);
    tintBar.setStatusBarTint(true);//设置系统栏可用
    tintBar.setNavigationBarTint(false);
  }

  @Override
  protected void onDestroy()
  {
    //关闭仍在显示的进度对话框，以免窗口泄漏
    if (mProgressDialog != null) mProgressDialog.dismiss();
    if (mFirstLoadDialog != null) mFirstLoadDialog.dismiss();
    super.onDestroy();
    // The activity leaves ActivityStack only after the superclass has finished its destroy work.
    ActivityStack.getInstance().remove(this);
  }


}
