/*
 * Every template method returns 0 or has an empty body, so this screen supplies no layout, notice
 * area, data or views.
 */
package t9.wristband.ui.activity;

/*************************************************************************
 * 文件名: MoreFunctionActivity
 * <p/>
 * 类描述: 更多功能介绍
 * <p/>
 *************************************************************************/
public class MoreFunctionActivity extends T9Activity {
    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected int setNoticeLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {

    }
}
