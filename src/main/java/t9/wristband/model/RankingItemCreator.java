/*
 * Parcelable creator for RankingItem. createFromParcel forwards to fromParcel, which passes the
 * Parcel to RankingItem's Parcel constructor, and newArray returns a typed array of nulls of the
 * given length.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RankingItemCreator implements Parcelable.Creator {
    public RankingItem fromParcel(Parcel src) {
        return new RankingItem(src);
    }

    public RankingItem[] arrayOf(int count) {
        return new RankingItem[count];
    }

    @Override
    public Object createFromParcel(Parcel src) {
        return fromParcel(src);
    }

    @Override
    public Object[] newArray(int count) {
        return arrayOf(count);
    }
}
