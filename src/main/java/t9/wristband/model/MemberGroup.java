package t9.wristband.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder, not Parcelable. Children have no setter, so callers add to the list returned by
 * getChildren, which is the stored instance.
 */
public class MemberGroup {
    private String depName;
    private String depId;
    private String parentDepId;
    private List children;

    public String getDepId() {
        return this.depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getParentDepId() {
        return this.parentDepId;
    }

    public void setParentDepId(String parentDepId) {
        this.parentDepId = parentDepId;
    }

    public String getDepName() {
        return this.depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    /** Lazily creates the child list so it is never null. */
    public List getChildren() {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        return this.children;
    }
}
