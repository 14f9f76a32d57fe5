/*
 * Home screen. Five tab TextViews switch five fragments in one container. The My-data fragment is
 * added eagerly; the others are created on first selection and then only hidden and shown. On
 * start it registers a receiver that drops the wristband connection on home-key or screen-off
 * broadcasts, and requests the latest version. A newer version opens an update dialog whose
 * confirm button queues a Wi-Fi-only download. DownLoadHandler gets the finished file path and
 * installs it only when its package name and signatures match this app. onDestroy unregisters the
 * receiver and the download observer.
 */
package t9.wristband.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import t9.library.net.request.RequestCallback;
import t9.library.util.Logger;
import t9.library.util.NetworkUtils;
import t9.library.holder.ObjectHolder;
import t9.wristband.R;
import t9.wristband.device.WristbandManager;
import t9.wristband.model.ToggleItem;
import t9.wristband.request.DeviceApi;
import t9.wristband.support.AppInfoUtils;
import t9.wristband.support.DownloadProgressObserver;
import t9.wristband.ui.fragment.MainActivityFragment;
import t9.wristband.ui.fragment.MainGroupFragment;
import t9.wristband.ui.fragment.MainMyDataFragment;
import t9.wristband.ui.fragment.MainRankingFragment;
import t9.wristband.ui.fragment.MainSetFragment;
import t9.wristband.ui.fragment.T9Fragment;
import t9.wristband.ui.widget.dialog.ConfirmDialogListener;
import t9.wristband.ui.widget.dialog.MenuDialog;
import t9.wristband.ui.widget.dialog.MenuDialogBuilder;

public class MainActivity extends T9Activity implements View.OnClickListener {

    /**
     * Tab constants double as indices into mTabTvList, which follows the order of tabIdArray in
     * initUI.
     */
    public static final int TAB_MY = 0;
    public static final int TAB_GROUP = 1;
    public static final int TAB_ACTIVITY = 2;
    public static final int TAB_RANKING = 3;
    public static final int TAB_SET = 4;

    private int currentTab = 0;
    private List mTabTvList;
    /**
     * Null until the tab is first selected, except myDataFragment, which initUI creates.
     */
    private MainMyDataFragment myDataFragment;
    private MainGroupFragment groupFragment;
    private MainActivityFragment activityFragment;
    private MainRankingFragment rankingFragment;
    private MainSetFragment setFragment;

    private HomeKeyReceiver homeKeyReceiver;
    private DownloadProgressObserver downLoadObserver;

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    /**
     * Expects the holder's data to be a ToggleItem describing the latest version.
     */
    RequestCallback listener = new RequestCallback<ObjectHolder>() {
        @Override
        public void onRequestSuccess(int code, ObjectHolder holder) {
            ToggleItem toggleItem = (ToggleItem) holder.getData();
            parseVersionCheck(toggleItem);
        }
    };

    @Override
    protected void initData() {
        setSwipeBackEnable(false);// 主页不允许侧拉关闭
        registerHomeKeyPressed();// 首页注册home键事件
        // The reply arrives in listener, which hands it to parseVersionCheck.
        DeviceApi.getNewAndroidVersion(this, listener); // 获取最新Android版本号
    }

    @Override
    protected void initUI() {
        mTabTvList = new ArrayList<>();
        // This id order fixes which view maps to which TAB_* index.
        final int[] tabIdArray = new int[]{R.id.main_tab_my_tv, R.id.main_tab_group_tv, R.id.main_tab_activity_tv,
                R.id.main_tab_ranking_tv, R.id.main_tab_set_tv};
        int length = tabIdArray.length;
        for (int i = 0; i < length; i++) {
            TextView tab = (TextView) findViewById(tabIdArray[i]);
            // The first tab starts selected to match myDataFragment, the only fragment added
            // below.
            if (i == 0) {
                tab.setSelected(true);
            }
            tab.setOnClickListener(this);
            mTabTvList.add(tab);
        }
        FragmentTransaction firstTransaction = getFragmentTransaction();
        myDataFragment = new MainMyDataFragment();
        firstTransaction.add(R.id.main_container, myDataFragment);
        firstTransaction.commit();

        WristbandManager.getInstance().init(getApplicationContext());
    }

    /**
     * Marks exactly one tab selected; an index outside 0 to 4 leaves none selected.
     */
    private void changeTabSelectStatus(int index) {
        int length = mTabTvList.size();
        for (int i = 0; i < length; i++) {
            ((TextView) (mTabTvList.get(i))).setSelected(i == index);
        }
    }

    /**
     * Skips fragments not yet created by lazy loading.
     */
    private void hideFragment(FragmentTransaction transaction, T9Fragment t9Fragment) {
        if (t9Fragment != null) {
            transaction.hide(t9Fragment);
        }
    }

    /**
     * A fragment's first selection adds it, which also displays it; later selections only show it.
     * myDataFragment always exists, so the My tab just shows it.
     */
    private void showFragment(FragmentTransaction transaction, int tab) {
        if (tab == TAB_MY) {
            transaction.show(myDataFragment);
        } else if (tab == TAB_GROUP) {
            if (groupFragment == null) {
                groupFragment = new MainGroupFragment();
                transaction.add(R.id.main_container, groupFragment);
            } else {
                transaction.show(groupFragment);
            }
        } else if (tab == TAB_ACTIVITY) {
            if (activityFragment == null) {
                activityFragment = new MainActivityFragment();
                transaction.add(R.id.main_container, activityFragment);
            } else {
                transaction.show(activityFragment);
            }
        } else if (tab == TAB_RANKING) {
            if (rankingFragment == null) {
                rankingFragment = new MainRankingFragment();
                transaction.add(R.id.main_container, rankingFragment);
            } else {
                transaction.show(rankingFragment);
            }
        } else if (tab == TAB_SET) {
            if (setFragment == null) {
                setFragment = new MainSetFragment();
                transaction.add(R.id.main_container, setFragment);
            } else {
                transaction.show(setFragment);
            }
        }
    }

    /**
     * Shows the target fragment and hides every other one in a single transaction, so one commit
     * switches the view.
     */
    private void tabFragmentSwitch(int index) {
        FragmentTransaction transaction = getFragmentTransaction();
        if (index == TAB_MY) {
            showFragment(transaction, TAB_MY);
            hideFragment(transaction, groupFragment);
            hideFragment(transaction, activityFragment);
            hideFragment(transaction, rankingFragment);
            hideFragment(transaction, setFragment);
        } else if (index == TAB_GROUP) {
            hideFragment(transaction, myDataFragment);
            showFragment(transaction, TAB_GROUP);
            hideFragment(transaction, activityFragment);
            hideFragment(transaction, rankingFragment);
            hideFragment(transaction, setFragment);
        } else if (index == TAB_ACTIVITY) {
            hideFragment(transaction, myDataFragment);
            hideFragment(transaction, groupFragment);
            showFragment(transaction, TAB_ACTIVITY);
            hideFragment(transaction, rankingFragment);
            hideFragment(transaction, setFragment);
        } else if (index == TAB_RANKING) {
            hideFragment(transaction, myDataFragment);
            hideFragment(transaction, groupFragment);
            hideFragment(transaction, activityFragment);
            showFragment(transaction, TAB_RANKING);
            hideFragment(transaction, setFragment);
        } else if (index == TAB_SET) {
            hideFragment(transaction, myDataFragment);
            hideFragment(transaction, groupFragment);
            hideFragment(transaction, activityFragment);
            hideFragment(transaction, rankingFragment);
            showFragment(transaction, TAB_SET);
        }
        transaction.commit();
    }

    /**
     * Maps the clicked view to a tab by comparing ids with the list entries; an unmatched id keeps
     * currentTab and reapplies it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ((TextView) mTabTvList.get(0)).getId()) {
            currentTab = TAB_MY;
        } else if (v.getId() == ((TextView) mTabTvList.get(1)).getId()) {
            currentTab = TAB_GROUP;
        } else if (v.getId() == ((TextView) mTabTvList.get(2)).getId()) {
            currentTab = TAB_ACTIVITY;
        } else if (v.getId() == ((TextView) mTabTvList.get(3)).getId()) {
            currentTab = TAB_RANKING;
        } else if (v.getId() == ((TextView) mTabTvList.get(4)).getId()) {
            currentTab = TAB_SET;
        }
        tabFragmentSwitch(currentTab);
        changeTabSelectStatus(currentTab);
    }

    /**
     * Back sends the user to the launcher instead of finishing this activity.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 版本判断
     */
    final void parseVersionCheck(final ToggleItem item) {
        View view = getLayoutInflater().inflate(R.layout.layout_version_update, null);
        TextView versionTv = (TextView) view.findViewById(R.id.update_version);
        TextView updateLogTv = (TextView) view.findViewById(R.id.update_log);
        versionTv.setText("v " + item.getNewVersion());
        updateLogTv.setText(item.getNewVersionDescription());

        MenuDialogBuilder builder = new MenuDialogBuilder(this);
        builder.setTitle(R.string.app_update_log);
        builder.setCustomView(view, false);
        builder.setCancelable(false);

        // The dialog appears only when the server's version is newer than the installed version
        // name.
        String version = AppInfoUtils.getVersionName(this);

        if (AppInfoUtils.isNewerVersion(version, item.getNewVersion())) {
            // Forced update on Wi-Fi offers only the confirm button; since the dialog is not
            // cancelable, confirming is the only way out. Without Wi-Fi a forced update still gets
            // a cancel button.
            if (item.isForceUpdate() && NetworkUtils.isWifiAvailable(this)) { // 开启强制升级
                // 只有确认一个按钮
                builder.setPositiveButton(R.string.app_update_conform);
            } else { // 不强制升级
                builder.setPositiveButton(R.string.app_update_conform);
                builder.setNegativeButton(R.string.app_update_cancel);
            }

            builder.setConfirmListener(new ConfirmDialogListener() {
                @Override
                public void onPositive(MenuDialog dialog) {
                    startDownLoadNewVersion(item);// 开始下载新的版本
                }
            });

            builder.show();
        }
    }

    /**
     * 使用系统下载服务下载新版本
     */
    final void startDownLoadNewVersion(ToggleItem item) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(item.getNewVersionUrl());

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Wi-Fi only and no roaming, so on mobile data the download waits until Wi-Fi is
        // available.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        // 在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // 拼接文件名：应用名_v版本号.apk
        String fileName = AppInfoUtils.getAppName(this) + "_v" + item.getNewVersion() + ".apk";
        // For an app named Band and version 1.2 the file is saved as Band_v1.2.apk in the public
        // Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        // 唯一的标识
        long downloadId = manager.enqueue(request);

        // The enqueue id lets the observer track this download; the field is kept so onDestroy can
        // unregister it.
        downLoadObserver = new DownloadProgressObserver(manager, new DownLoadHandler(), downloadId);

        // Registered with descendants, so changes to any entry under the downloads URI reach the
        // observer.
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true,
                downLoadObserver);
        showToast(R.string.app_update_downloading);
    }

    /**
     * Receives download progress messages from the observer; only DOWNLOAD_FINISH is acted on, and
     * its obj must be the downloaded file path.
     */
    public class DownLoadHandler extends Handler {

        public static final int DOWNLOAD_START = 1;
        public static final int DOWNLOAD_ING = 2;
        public static final int DOWNLOAD_FINISH = 3;
        public static final int DOWNLOAD_FAILED = 4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FINISH:
                    String path = (String) msg.obj;
                    // The package is installed only if its signature check passes; otherwise it is
                    // just logged.
                    if (isSignedLikeThisApp(path)) {
                        AppInfoUtils.installApk(mContext, path);
                    } else {
                        Logger.debug("下载的安装包与当前应用签名不一致，不进行安装");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only when the archive parses, has signatures, carries this app's package name,
     * and its signature array equals the installed one. A null path, an unreadable archive or a
     * lookup failure gives false.
     */
    private boolean isSignedLikeThisApp(String path) {
        if (path == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so arrays with a different count
            // or order do not match.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 接受Home键的广播
     */
    public void registerHomeKeyPressed() {
        // CLOSE_SYSTEM_DIALOGS is broadcast when the home key is pressed, among other cases;
        // SCREEN_OFF covers the screen turning off.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeKeyReceiver = new HomeKeyReceiver();
        registerReceiver(homeKeyReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Both are null-checked because the download observer exists only after a download starts.
        if (downLoadObserver != null)
            getContentResolver().unregisterContentObserver(downLoadObserver);
        if (homeKeyReceiver != null)
            unregisterReceiver(homeKeyReceiver);
        super.onDestroy();
    }

    class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either action drops the wristband link through disconnectTemp.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) || action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 当程序进入后台时，中断与手环的连接
                WristbandManager.getInstance().disconnectTemp();
                Logger.debug("程序切换到后台运行，关闭与手环的连接");
            }
        }
    }

}
