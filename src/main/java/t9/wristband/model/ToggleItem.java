package t9.wristband.model;

/**
 * Plain holder, not Parcelable. Until set, the strings are null and forceUpdate is false.
 */
public class ToggleItem {
    private String newVersion;
    private String newVersionDescription;
    private boolean forceUpdate;
    private String newVersionUrl;

    public String getNewVersion() {
        return this.newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * Only setter for the flag. isForceUpdate reports whatever was last passed here.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNewVersionDescription() {
        return this.newVersionDescription;
    }

    public void setNewVersionDescription(String newVersionDescription) {
        this.newVersionDescription = newVersionDescription;
    }

    public String getNewVersionUrl() {
        return this.newVersionUrl;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }
}
