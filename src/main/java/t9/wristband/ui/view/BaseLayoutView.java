/*
 * Base for views that build their own content: the constructor saves the context and an inflater,
 * sets full width with wrapped height, then calls initContent for the subclass to fill in.
 */
package t9.wristband.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class BaseLayoutView extends RelativeLayout {
	protected SelectionListener selectedListener;
	protected Context context;
	protected LayoutInflater inflater;

	public BaseLayoutView(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Called from the constructor, so subclass field initializers have not run yet when this
		// executes.
		initContent(context);
	}

	protected abstract void initContent(Context context);

	public void setSelectedListener(SelectionListener listener) {
		this.selectedListener = listener;
	}
}
