/*
 * Source kinds, each with a fixed int that is stored when a model or request is written to a
 * Parcel and read back through fromInt.
 */
package brasavan.com.videolib;

public enum DataSourceType {
    Default(-1),
    User(0),
    Search(1),
    Playlist(2),
    Azure(3),
    SQL(4),
    Cloud(5),
    SqlChannel(6),
    SavedFile(7),
    Channel(8),
    Favorites(9),
    RecentList(10);


    private int value;

    DataSourceType(int val) {
        value = val;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a stored int back to the constant with exactly that value. Any number outside -1 to 10
     * falls to Playlist, so fromInt(42) gives Playlist and does not fail.
     */
    public static DataSourceType fromInt(int val) {

        switch (val) {
            case -1:
                return Default;
            case 0:
                return User;
            case 1:
                return Search;
            case 2:
                return Playlist;
            case 3:
                return Azure;
            case 4:
                return SQL;
            case 5:
                return Cloud;
            case 6:
                return SqlChannel;
            case 7:
                return SavedFile;
            case 8:
                return Channel;
            case 9:
                return Favorites;
            case 10:
                return RecentList;
            default:
                return Playlist;
        }
    }
}
