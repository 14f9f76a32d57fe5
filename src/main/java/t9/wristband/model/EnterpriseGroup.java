/*
 * Holds one company or group and passes it between screens as a Parcelable. Setters carry the
 * reply's names while getters use the field names, and the Parcel constructor reads back exactly
 * what writeToParcel writes: eight strings, then memberCount and type as ints, in one fixed order.
 */
package t9.wristband.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company or group (extra "group_model"). The id is the corp id sent back in the corp requests.
 */
public class EnterpriseGroup implements Parcelable {
    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public and
     * static.
     */
    public static final Parcelable.Creator CREATOR = new EnterpriseGroupCreator();
    private String id;
    private String adminId;
    private String logo;
    private String name;
    private String chargeName;
    private String chargeTel;
    private String address;
    private String introduction;
    private int memberCount;
    private int type;

    public EnterpriseGroup() {
    }

    /** Reads in writeToParcel order. */
    public EnterpriseGroup(Parcel src) {
        this.id = src.readString();
        this.adminId = src.readString();
        this.logo = src.readString();
        this.name = src.readString();
        this.chargeName = src.readString();
        this.chargeTel = src.readString();
        this.address = src.readString();
        this.introduction = src.readString();
        this.memberCount = src.readInt();
        this.type = src.readInt();
    }

    public String getId() { return this.id; }
    /**
     * Setter names differ from field names: setCompanyId fills id, setCorpLogo fills logo,
     * setCompanyName fills name, setCompanyIntroduction fills introduction and setPeopleCount
     * fills memberCount.
     */
    public void setCompanyId(String id) { this.id = id; }
    public void setAdminId(String adminId) { this.adminId = adminId; }
    public String getLogo() { return this.logo; }
    /**
     * Returns the same logo value as getLogo.
     */
    public String getAvatarUrl() { return getLogo(); }
    public void setCorpLogo(String logo) { this.logo = logo; }
    public String getName() { return this.name; }
    public void setCompanyName(String name) { this.name = name; }
    public void setChargeName(String chargeName) { this.chargeName = chargeName; }
    public void setChargeTel(String chargeTel) { this.chargeTel = chargeTel; }
    public String getAddress() { return this.address; }
    public void setAddress(String address) { this.address = address; }
    public String getIntroduction() { return this.introduction; }
    public void setCompanyIntroduction(String introduction) { this.introduction = introduction; }
    public int getMemberCount() { return this.memberCount; }
    public void setPeopleCount(int memberCount) { this.memberCount = memberCount; }
    /**
     * adminId, chargeName, chargeTel and type have no getters in this class, but writeToParcel
     * still carries them.
     */
    public void setType(int type) { this.type = type; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel store, int flags) {
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every later field reads the wrong bytes.
        store.writeString(this.id);
        store.writeString(this.adminId);
        store.writeString(this.logo);
        store.writeString(this.name);
        store.writeString(this.chargeName);
        store.writeString(this.chargeTel);
        store.writeString(this.address);
        store.writeString(this.introduction);
        store.writeInt(this.memberCount);
        store.writeInt(this.type);
    }
}
