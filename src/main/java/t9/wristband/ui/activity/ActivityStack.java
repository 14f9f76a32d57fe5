/*
 * Keeps one process-wide list of T9Activity instances so they can all be finished together;
 * clearActivities finishes them from the last added to the first, then empties the list.
 */
package t9.wristband.ui.activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
	private static ActivityStack ourInstance = new ActivityStack();

	private static List activityList;

	private ActivityStack() {
		if (activityList == null) {
			activityList = new ArrayList();
		}
	}

	public static ActivityStack getInstance() {
		return ourInstance;
	}

	public void add(T9Activity activity) {
		activityList.add(activity);
	}

	public void remove(T9Activity activity) {
		activityList.remove(activity);
	}

	public void clearActivities() {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			T9Activity a = (T9Activity) activityList.get(i);
			a.finish();
		}
		activityList.clear();
	}
}
