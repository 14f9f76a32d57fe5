/*
 * Raw Parcelable.Creator for BLETransfer. Its untyped createFromParcel and newArray delegate to
 * typed helpers, so unparcelling always goes through the BLETransfer(Parcel) constructor.
 */
package t9.library.connect.ble;

import android.os.Parcel;
import android.os.Parcelable;

final class BleTransferCreator implements Parcelable.Creator
{
  public BLETransfer readTransfer(Parcel in)
  {
    return new BLETransfer(in);
  }

  public BLETransfer[] newTransferArray(int size)
  {
    return new BLETransfer[size];
  }

  public Object createFromParcel(Parcel in)
  {
    return readTransfer(in);
  }

  /**
   * The runtime array type is BLETransfer[], even though the declared return type is Object[].
   */
  public Object[] newArray(int size)
  {
    return newTransferArray(size);
  }
}
