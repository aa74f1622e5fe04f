package brasavan.com.videolib;

/**
 * Describes one SQLite database: its file name, version, create script and whether it is copied
 * from the app's assets on first use.
 */
public class SQLConfigData {
    public String DataBaseName;
    public int DatabaseVersion;
    public String CreateSQL;
    public Boolean Copy = false;
}
