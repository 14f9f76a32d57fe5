package t9.wristband.ui.widget.xlistview;

import t9.wristband.ui.widget.refreshlayout.RefreshListener;

/** Pull-to-refresh and load-more callbacks of {@link XListView}. */
public interface XListViewListener extends RefreshListener {
    void onLoadMore();
}
