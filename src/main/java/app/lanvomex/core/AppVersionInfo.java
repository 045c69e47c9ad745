/*
 * Holds the version type, name and code that AppPreferences.loadVersionInfo reads from settings,
 * with a toString that lists all three fields.
 */
package app.lanvomex.core;

public class AppVersionInfo {
    public String versionType;
    public String versionName;
    public int versionCode;

    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "versionType='" + versionType + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
