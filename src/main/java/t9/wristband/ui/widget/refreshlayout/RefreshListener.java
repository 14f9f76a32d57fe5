package t9.wristband.ui.widget.refreshlayout;

/** Called when the user asks for a refresh (pull down or tap). */
public interface RefreshListener {
    void onRefresh();
}
