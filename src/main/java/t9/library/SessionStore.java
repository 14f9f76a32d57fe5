package t9.library;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import t9.library.util.PreferenceUtils;

/**
 * Holds the signed-in user in memory; saveUser also keeps it in the preferences (key "session_user",
 * the user's parcel in Base64), from which getUser restores it after a restart.
 */
public abstract class SessionStore {
	private static final String KEY_USER = "session_user";
	private T9User user;

	public T9User getUser(Context context) {
		if (user == null) {
			PreferenceUtils.init(context.getApplicationContext());
			String saved = PreferenceUtils.getString(KEY_USER);
			if (!TextUtils.isEmpty(saved)) {
				byte[] bytes = Base64.decode(saved, Base64.NO_WRAP);
				Parcel parcel = Parcel.obtain();
				parcel.unmarshall(bytes, 0, bytes.length);
				parcel.setDataPosition(0);
				user = T9User.CREATOR.createFromParcel(parcel);
				parcel.recycle();
			}
		}
		return user;
	}

	/** Sets the user for this run; null signs out and forgets the saved user too. */
	public void setUser(T9User user) {
		this.user = user;
		if (user == null) {
			PreferenceUtils.putString(KEY_USER, "");
		}
	}

	public void saveUser(T9User user) {
		setUser(user);
		if (user != null) {
			Parcel parcel = Parcel.obtain();
			user.writeToParcel(parcel, 0);
			PreferenceUtils.putString(KEY_USER, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
			parcel.recycle();
		}
	}

	public abstract void logout(Context context);
}
