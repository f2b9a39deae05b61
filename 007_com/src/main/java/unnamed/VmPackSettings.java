package unnamed;

/**
 * Settings object for VM pack
 */
public class VmPackSettings {
    /**
     * The strings stay null until set. CreateVmPackDialog stores its field text here unchanged.
     */
    private String location;
    private String jrePath;
    /**
     * Codes set by CreateVmPackDialog are 1 Windows, 2 AIX, 3 Linux, 4 HP-UX and 5 Solaris. The
     * value is 0 until set.
     */
    private int platform;
    private String name;

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @return the jrePath
     */
    public String getJrePath() {
        return jrePath;
    }

    /**
     * @param jrePath
     *            the jrePath to set
     */
    public void setJrePath(String jrePath) {
        this.jrePath = jrePath;
    }

    /**
     * @return the platform
     */
    public int getPlatform() {
        return platform;
    }

    /**
     * @param platform
     *            the platform to set
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

}
