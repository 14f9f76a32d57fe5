package t9.wristband.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder, not Parcelable. Members have no setter, so callers add to the list returned by
 * getMembers, which is the stored instance.
 */
public class MemberGroup {
    private String remark;
    private String name;
    private String code;
    private List members;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getDepId() { return getName(); }
    public void setDepId(String depId) { setName(depId); }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getParentDepId() { return getCode(); }
    public void setParentDepId(String parentDepId) { setCode(parentDepId); }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setDepName(String depName) { setRemark(depName); }

    /** Lazily creates the member list so it is never null. */
    public List getMembers() {
        if (this.members == null) {
            this.members = new ArrayList();
        }
        return this.members;
    }

    public List getChildren() { return getMembers(); }
}
