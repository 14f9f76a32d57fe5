/*
 * Keeps one user's profile, device binding and goals as plain fields, with several getter and
 * setter names mapped onto each field so differently named callers share one value. writeToParcel
 * and the Parcel constructor move every field through a Parcel in a fixed order, and CREATOR
 * rebuilds the user from it. SessionStore keeps that parcel in Base64 in the preferences, so the
 * user survives a restart. Nothing is validated or converted: a setter stores what it gets, and a
 * getter returns it as is.
 */
package t9.library;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the server describes it (UserParser) and the screens edit it. Names the
 * code uses for one value delegate to one field; ids travel as strings.
 */
public class T9User implements Parcelable {
	/**
	 * Each of these 17 strings sits at a fixed index in the array that writeToParcel writes. A new
	 * field must go into both that array and the Parcel constructor, at the same index.
	 */
	private String userId, account, password, nickName, avatarUrl, openId, gender, birthday, occupation,
			lifeStyle, sportFrequency, deviceId, bluetoothId, baiDuId, jdId, lyId, iosBlueId;
	/**
	 * These are parcelled as one int array in this order: height 0, walkRange 1, runRange 2,
	 * braceletVersion 3, userRank 4.
	 */
	private int height, walkRange, runRange, braceletVersion, userRank;
	/**
	 * Both floats are written after the int array, weight first, and are read back in that same
	 * order.
	 */
	private float weight, calorieGoal;

	/**
	 * Every string stays null and every number 0 until a setter fills it.
	 */
	public T9User() {
	}

	public T9User(String userId) {
		this.userId = userId;
	}

	// user id: also passed to the APIs as token and serial number
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getId() { return userId; }
	public String getToken() { return userId; }
	public String getSn() { return userId; }

	// login name: the email of an email account, the phone of a mobile account
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	/**
	 * This writes the same field as setAccount, so whichever of the two runs last decides the
	 * login name.
	 */
	public void setEmail(String email) { this.account = email; }
	public String getLoginName() { return account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }

	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getNickname() { return nickName; }
	public void setNickname(String nickname) { this.nickName = nickname; }

	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	public void setImgUrl(String imgUrl) { this.avatarUrl = imgUrl; }
	public String getAvatar() { return avatarUrl; }
	public void setAvatar(String avatar) { this.avatarUrl = avatar; }

	public String getOpenId() { return openId; }
	public void setOpenId(String openId) { this.openId = openId; }
	public void setWeiXinOpenId(String openId) { this.openId = openId; }

	/** "男" or "女". */
	public String getGender() { return gender; }
	/**
	 * The text is stored as given, and getGenderCode maps it; null or any text other than the two
	 * documented values gives 0.
	 */
	public void setGender(String gender) { this.gender = gender; }
	/** 1 male, 2 female, 0 unknown. */
	public int getGenderCode() { return "男".equals(gender) ? 1 : "女".equals(gender) ? 2 : 0; }

	public String getBirthday() { return birthday; }
	public void setBirthday(String birthday) { this.birthday = birthday; }
	public String getOccupation() { return occupation; }
	public void setOccupation(String occupation) { this.occupation = occupation; }
	public String getLifeStyle() { return lifeStyle; }
	public void setLifeStyle(String lifeStyle) { this.lifeStyle = lifeStyle; }
	public void setLifestyle(String lifestyle) { this.lifeStyle = lifestyle; }
	public String getSportFrequency() { return sportFrequency; }
	public void setSportFrequency(String sportFrequency) { this.sportFrequency = sportFrequency; }

	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public float getWeight() { return weight; }
	public void setWeight(float weight) { this.weight = weight; }

	// stride lengths in cm; the walk stride is the step length
	public int getWalkRange() { return walkRange; }
	public void setWalkRange(int walkRange) { this.walkRange = walkRange; }
	/**
	 * This is the same field as setWalkRange and getStepLength: after setWalkStep(70), both
	 * getWalkRange() and getStepLength() return 70.
	 */
	public void setWalkStep(int walkStep) { this.walkRange = walkStep; }
	public int getStepLength() { return walkRange; }
	public int getRunRange() { return runRange; }
	public void setRunRange(int runRange) { this.runRange = runRange; }
	public void setRunStep(int runStep) { this.runRange = runStep; }

	// daily calorie goal
	public void setHowMuchCalorie(float calories) { this.calorieGoal = calories; }
	/**
	 * All four goal getters read the field that setHowMuchCalorie sets, and setHowMuchCalorie is
	 * its only setter.
	 */
	public float getCalorieGoal() { return calorieGoal; }
	public float getTargetCalories() { return calorieGoal; }
	public float getGoalCalories() { return calorieGoal; }
	public float getGoalValue() { return calorieGoal; }
	/** The weight, the factor that turns steps into calories (ConvertUtils.fromScaledInt). */
	public float getGoalType() { return weight; }

	// bound bracelet: its device id, and its Bluetooth name or address; "" when unbound
	public String getDeviceId() { return deviceId; }
	public void setDevId(String devId) { this.deviceId = devId; }
	public String getBraceletDeviceId() { return deviceId; }
	public void setBraceletDeviceId(String deviceId) { this.deviceId = deviceId; }
	/**
	 * Returns deviceId, the same value as getDeviceId, not the value held in bluetoothId.
	 */
	public String getDeviceName() { return deviceId; }
	/**
	 * Both Bluetooth setters write bluetoothId, which getBoundDevice, getDeviceKey and
	 * getDeviceAddress return.
	 */
	public void setAndroidBlueId(String bluetoothId) { this.bluetoothId = bluetoothId; }
	public void setBraceletBluetoothId(String bluetoothId) { this.bluetoothId = bluetoothId; }
	public String getBoundDevice() { return bluetoothId; }
	public String getDeviceKey() { return bluetoothId; }
	public String getDeviceAddress() { return bluetoothId; }
	public void setIosBlueId(String iosBlueId) { this.iosBlueId = iosBlueId; }
	public void setBraVerNum(int version) { this.braceletVersion = version; }
	public int getBraceletVersion() { return braceletVersion; }

	/**
	 * These three ids, iosBlueId and userRank have no getter here; they are only stored and
	 * carried through the parcel.
	 */
	public void setBaiDuId(String baiDuId) { this.baiDuId = baiDuId; }
	public void setJdId(String jdId) { this.jdId = jdId; }
	public void setLyId(String lyId) { this.lyId = lyId; }
	public void setUserRank(int userRank) { this.userRank = userRank; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of this array is the parcel layout. SessionStore keeps that layout in the
		// preferences, so reordering it would make a user saved earlier be read back into the
		// wrong fields.
		out.writeStringArray(new String[] { userId, account, password, nickName, avatarUrl, openId, gender,
				birthday, occupation, lifeStyle, sportFrequency, deviceId, bluetoothId, baiDuId, jdId, lyId, iosBlueId });
		out.writeIntArray(new int[] { height, walkRange, runRange, braceletVersion, userRank });
		out.writeFloat(weight);
		out.writeFloat(calorieGoal);
	}

	/**
	 * Reads the string array, then the int array, then the two floats, mirroring writeToParcel.
	 * The fixed indexes expect the 17 strings and 5 ints that writeToParcel wrote, so a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	T9User(Parcel in) {
		String[] s = in.createStringArray();
		userId = s[0]; account = s[1]; password = s[2]; nickName = s[3]; avatarUrl = s[4]; openId = s[5];
		gender = s[6]; birthday = s[7]; occupation = s[8]; lifeStyle = s[9]; sportFrequency = s[10];
		deviceId = s[11]; bluetoothId = s[12]; baiDuId = s[13]; jdId = s[14]; lyId = s[15]; iosBlueId = s[16];
		int[] i = in.createIntArray();
		height = i[0]; walkRange = i[1]; runRange = i[2]; braceletVersion = i[3]; userRank = i[4];
		weight = in.readFloat();
		calorieGoal = in.readFloat();
	}

	/**
	 * SessionStore.getUser rewinds the parcel to position 0 before calling createFromParcel, which
	 * this constructor needs in order to read from the start.
	 */
	public static final Parcelable.Creator<T9User> CREATOR = new Parcelable.Creator<T9User>() {
		public T9User createFromParcel(Parcel in) { return new T9User(in); }
		public T9User[] newArray(int size) { return new T9User[size]; }
	};
}
