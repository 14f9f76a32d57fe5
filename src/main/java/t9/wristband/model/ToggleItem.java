package t9.wristband.model;

/**
 * Plain holder, not Parcelable. Until set, the strings are null and enabled is false.
 */
public class ToggleItem {
    private String name;
    private String description;
    private boolean enabled;
    private String remark;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setNewVersion(String version) { setName(version); }

    /**
     * Only setter for the flag. isEnabled reports whatever was last passed here.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setForceUpdate(boolean force) { setEnabled(force); }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public void setNewVersionDescription(String description) { setDescription(description); }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setNewVersionUrl(String url) { setRemark(url); }

    public boolean isEnabled() {
        return this.enabled;
    }
}
