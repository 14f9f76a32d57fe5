/*
 * Parcelable sport entry with a type code, name, icon URL, unit and calorie count, rebuilt by
 * MySportItemCreator through the Parcel constructor. Both directions use the order sportType,
 * name, iconUrl, unit, calories, which differs from the order the fields are declared in.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MySportItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MySportItemCreator();
    private int sportType;
    private int calories;
    private String name;
    private String iconUrl;
    private String unit;

    public MySportItem() {
    }

    /**
     * calories is declared second but read last, after the three strings, to match writeToParcel.
     * Reading in declaration order would take a string where an int was written.
     */
    public MySportItem(Parcel src) {
        this.sportType = src.readInt();
        this.name = src.readString();
        this.iconUrl = src.readString();
        this.unit = src.readString();
        this.calories = src.readInt();
    }

    public int getSportType() {
        return this.sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return this.unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCalories() {
        return this.calories;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        store.writeInt(this.sportType);
        store.writeString(this.name);
        store.writeString(this.iconUrl);
        store.writeString(this.unit);
        // Kept last so it lines up with the final readInt in the Parcel constructor.
        store.writeInt(this.calories);
    }
}
