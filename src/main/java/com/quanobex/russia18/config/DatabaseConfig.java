/*
 * Names the SQLite tables and columns for alarms and teams as static strings, and supplies the
 * database file name, the version and two ways to build the file's location. getDatabasePath
 * derives the directory from the Context's files directory, while getDatabaseDirectory builds a
 * fixed /data/data/ prefix around the package name from DeviceInfo. Both place the file under a
 * databases folder.
 */
package com.quanobex.russia18.config;

import android.annotation.SuppressLint;
import android.content.Context;

import com.quanobex.russia18.util.DeviceInfo;

public class DatabaseConfig {

    /* Alarms Config */
    public static String alarmsTable = "tbAlarms";
    /**
     * AlarmCursorMapper looks values up by these names, and a name absent from the cursor yields
     * an empty string rather than an error.
     */
    public static String matchIdColumn = "match_id";
    public static String matchTitleColumn = "match_title";
    public static String timeColumn = "time";
    public static String onTimeColumn = "on_time";
    public static String before30MinColumn = "before_30min";
    public static String before60MinColumn = "before_60min";
    public static String before120MinColumn = "before_120min";

    /* Teams Config */
    public static String teamsTable = "tbTeams";
    public static String teamIdColumn = "team_id";
    public static String nameColumn = "name";
    public static String fifaCodeColumn = "fifa_code";
    public static String linkImageFlagColumn = "link_image_flag";

    /** Version number for database.
      */
    private final int databaseVersion = 1;

    /** Database name
      */
    private final String databaseName = "worldcup2018.sqlite";

    /**
     * @return database version.
     */
    public int getDatabaseVersion() {
        return databaseVersion;
    }

    /**
     * @return database name.
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * @return absolute path to load database.
     */
    public String getDatabasePath(Context context) {
        // The parent of the files directory is the app's data directory, to which /databases/ and
        // the file name are appended.
        String packName = context.getFilesDir().getParent();
        return packName + "/databases/" + databaseName;
    }

    /**
     * Needs no Context, unlike getDatabasePath, but assumes the /data/data/ layout.
     */
    @SuppressLint("SdCardPath")
    public String getDatabaseDirectory() {
        return "/data/data/" + DeviceInfo.getPackageName() +"/databases/";
    }

    public String getDatabaseFilePath () {
        return getDatabaseDirectory() + databaseName;
    }
}
