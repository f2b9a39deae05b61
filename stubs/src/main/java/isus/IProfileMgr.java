/*
 * Stand-in for the update agent library (isus), which is not served here. It keeps what it is
 * told in memory and has no notification server behind it, so it never finds an update.
 */
package isus;

public interface IProfileMgr {
    void collectDefaultData(String productCode, boolean showUI);

    void setValue(String productCode, String section, String name, String value);

    void uploadCollection(String productCode);
}
