package t9.library.connect.ble;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One command sent to the band and, once it answers, its reply. Handlers change the fields in
 * place while walking a chain of commands.
 */
public class BLETransfer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BleTransferCreator();

    /** 请求类型（指令编号） */
    public int requestType;
    /** 当前指令的序号（包号、闹钟号、时间段） */
    public int index;
    /** 当前指令所在的Buffer位置 */
    public int position;
    /** 分钟数据的标记位（分钟序号） */
    public int minute;
    /** 写入结果或收到通知：1成功，0失败 */
    public int status;
    /** 设置指令要写入的值（开关1/0、显示模式） */
    public int requestValue;
    /** 设备回复的数据，小写十六进制文本 */
    public String data;

    public BLETransfer(int requestType) {
        this.requestType = requestType;
    }

    public BLETransfer(int requestType, int position, int index) {
        this.requestType = requestType;
        this.position = position;
        this.index = index;
    }

    /** The one number is both the index and the position. */
    public BLETransfer(int requestType, int index) {
        this(requestType, index, index);
    }

    public BLETransfer(Parcel in) {
        requestType = in.readInt();
        index = in.readInt();
        position = in.readInt();
        minute = in.readInt();
        status = in.readInt();
        requestValue = in.readInt();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestType);
        out.writeInt(index);
        out.writeInt(position);
        out.writeInt(minute);
        out.writeInt(status);
        out.writeInt(requestValue);
        out.writeString(data);
    }
}
