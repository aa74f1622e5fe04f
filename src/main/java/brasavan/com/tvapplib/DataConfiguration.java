/*
 * Builds one shared instance on first use and holds the SQLite settings for the app's stores in
 * static SQLConfigData objects. The constructor fills four of them: channel preferences, a channel
 * database, a watch list and a recent list. The channel logger settings are built on first
 * request. Getters return the same objects on every call, so a change made through one caller is
 * seen by all the others.
 */
package brasavan.com.tvapplib;

import android.content.Context;
import android.content.res.Resources;

import brasavan.com.videolib.SQLConfigData;

// Desc: Singleton pattern
public class DataConfiguration {
    /**
     * Set by the first getInstance call and reused afterwards.
     */
    private static DataConfiguration INSTANCE;
    /**
     * Used only in the constructor to read resources.
     */
    private final Context mContext;
    private static SQLConfigData preferenceConfig;
    private static SQLConfigData channelsConfig;
    private static SQLConfigData watchListConfig;
    private static SQLConfigData recentListConfig;
    private static SQLConfigData channelLoggerConfig;

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static DataConfiguration getInstance(final Context context) {
        if(INSTANCE == null)
            INSTANCE = new DataConfiguration(context);
        return INSTANCE;
    }

    private DataConfiguration(Context context) {
        this.mContext = context;
        Resources res = mContext.getResources();

        preferenceConfig = new SQLConfigData();
        preferenceConfig.DataBaseName = "MyChannelList.bin";
        preferenceConfig.DatabaseVersion = 1;
        // The Channel column is the primary key, so this table holds one row per channel value.
        preferenceConfig.CreateSQL = "CREATE TABLE Channel(Id text, Channel text PRIMARY KEY, Title text, LiveId text, Source INTEGER, Idx INTEGER, Rnk INTEGER, Search text, Plist text, Img text, D INTEGER, UD DATETIME, Extra text, Sch text, SchCnt int);";
        preferenceConfig.Copy = false;

        channelsConfig = new SQLConfigData();
        // Unlike the other stores, this one sets Copy, gives no create statement, and takes its
        // file name from the dname string resource.
        channelsConfig.Copy = true;
        channelsConfig.DataBaseName = res.getString(R.string.dname);
        channelsConfig.DatabaseVersion = 1;
        channelsConfig.CreateSQL = "";

        watchListConfig = new SQLConfigData();
        watchListConfig.Copy = false;
        watchListConfig.DataBaseName = "MyVideoList.bin";
        watchListConfig.DatabaseVersion = 1;
        // The watch list and the recent list share the same Video schema but are stored in
        // separate files.
        watchListConfig.CreateSQL = "CREATE TABLE Video(Id text PRIMARY KEY, Title text, D INTEGER, Rnk INTEGER, UD DATETIME, Img text, Extra text);";

        recentListConfig = new SQLConfigData();
        recentListConfig.Copy = false;
        recentListConfig.DataBaseName = "RecentList.bin";
        recentListConfig.DatabaseVersion = 1;
        recentListConfig.CreateSQL = "CREATE TABLE Video(Id text PRIMARY KEY, Title text, D INTEGER, Rnk INTEGER, UD DATETIME, Img text, Extra text); ";

    }

    public SQLConfigData getChannelPreferenceConfig(){
        return preferenceConfig;
    }
    public SQLConfigData getWatchListConfig(){
        return watchListConfig;
    }
    public SQLConfigData getRecentListConfig(){
        return recentListConfig;
    }
    public SQLConfigData getChannelConfig() {return channelsConfig; }
    /**
     * The default store is the channel database.
     */
    public SQLConfigData getDefaultConfig() {return getChannelConfig();}

    public SQLConfigData getChannelLoggerConfig() {
        // Built once, on the first call. Here the key is an autoincrement Id, so the same channel
        // can be logged many times, unlike the preference table keyed by Channel.
        if (channelLoggerConfig == null) {
            channelLoggerConfig = new SQLConfigData();
            channelLoggerConfig.Copy = false;
            channelLoggerConfig.DataBaseName = "ChannelLog.bin";
            channelLoggerConfig.DatabaseVersion = 1;
            channelLoggerConfig.CreateSQL = "CREATE TABLE Channel(Id INTEGER PRIMARY KEY  AUTOINCREMENT, " +
                    "Channel text, Title text, LiveId text, Source INTEGER, Idx INTEGER, Rnk INTEGER, Search text, Plist text, Img text, D INTEGER, UD DATETIME, Sch varchar(2), SchCnt int, Extra text);";
        }
        return channelLoggerConfig;
    }
}
