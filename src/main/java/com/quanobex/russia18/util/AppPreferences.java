/*
 * Wraps the "EURO_CLASS_PREFERENCES" shared preferences file with typed getters and setters and a
 * JSON-serialized team list. getInstance lazily creates a static instance holding the first
 * Context it receives. Every accessor opens the file through that context, so a context must be
 * set before any call; the no-argument constructor leaves it null. Reads return 0, false or "" for
 * missing keys. Teams are stored as Gson JSON under "listTeam", and three parallel built-in arrays
 * supply a fallback list of 32 teams when nothing usable is cached.
 */
package com.quanobex.russia18.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanobex.russia18.config.AppConfig;
import com.quanobex.russia18.model.Player;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {

	public static AppPreferences instance;
	private Context context;
	private final String prefsName = "EURO_CLASS_PREFERENCES";

	private final String versionNameKey = "VERSION_NAME";
	private final String languageKey = "LANGUAGE";
	private final String fontSizeKey = "FONT_SIZE";
	private final String fontKey = "FONT";
	private final String registrationIdKey = "REGISTRATION_ID";
	private final String versionDataKey = "VERSION_DATA";
	private final String cacheUserInfoKey = "CACHE_USER_INFO";
	private final String checkLocationServiceKey = "CHECK_LOCATION_SERVICE";
	private final String listOldIdsKey = "LIST_OLD_IDS";
	private final String isFirstTimeKey = "IS_FIRST_TIME";
	private final String isAutoRefreshKey = "IS_AUTO_REFRESH";
	private final String timeAutoRefreshKey = "TIME_AUTO_REFRESH";
	private final String timeOpeningCeremonyKey = "TIME_OPENING_CEREMONY";

	public AppPreferences() {
	}

	public AppPreferences(Context context) {
		this.context = context;
	}

	/**
	 * Only the context from the first call is kept. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences();
			instance.context = context;
		}
		return instance;
	}

	public long getLong(String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getLong(key, 0);
	}

	/**
	 * An empty cached list "[]" also triggers the fallback. For example, index 0 gives name "969",
	 * firstName "Argentina" and nationality "ARG".
	 */
	public ArrayList<Player> getTeams() {
		ArrayList<Player> plys = new ArrayList<>();

		Gson gson = new Gson();
		String jsonTeams = getString("listTeam");
		// The default "" from getString means no cache, so the Gson parse is skipped.
		if (jsonTeams != null && !jsonTeams.trim().equals("")) {
			plys = gson.fromJson(jsonTeams, new TypeToken<List<Player>>() {
			}.getType());
		}
		// Fall back to the built-in team list when nothing is cached
		if (plys.size() == 0) {
			// The three arrays are read by the same index, so they must stay equal in length and
			// in the same order.
			for (int i = 0; i < teamIds.length; i++) {
				Player p = new Player();
				p.setName(teamIds[i]);
				p.setFirstName(countryNames[i]);
				p.setNationality(teamCodes[i]);
				plys.add(p);
			}
		}
		return plys;
	}

	public void setAutoRefreshTime(int time) {
		putInt(timeAutoRefreshKey, time);
	}

	public void setOpeningCeremonyTime(long time) {
		putLong(timeOpeningCeremonyKey, time);
	}

	/**
	 * commit writes synchronously on the calling thread and blocks until the value is stored. The
	 * other put methods work the same way.
	 */
	public void putInt(String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public void putLong(String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public void putBoolean(String key, Boolean value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Saving teams also sets IS_FIRST_TIME to true every time.
	 */
	public void setTeams(ArrayList<Player> teams) {
		Gson gson = new Gson();
		String jsonString = gson.toJson(teams);
		putString("listTeam", jsonString);
		setFirstTime(true);
	}

	public void setAutoRefresh(boolean isAutoRefresh) {
		putBoolean(isAutoRefreshKey, isAutoRefresh);
	}

	public int getInt(String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getInt(key, 0);
	}

	public void setFirstTime(boolean isFirst) {
		putBoolean(isFirstTimeKey, isFirst);
	}

	/**
	 * Any non-blank string counts, including "[]". This can be true while getTeams still returns
	 * the fallback list.
	 */
	public boolean hasTeams() {
		String jsonTeams = getString("listTeam");
		return jsonTeams != null && !jsonTeams.trim().equals("");
	}

	/**
	 * A stored 0 is treated as unset and falls back to AppConfig.startTime. Explicitly storing 0
	 * therefore also yields the default.
	 */
	public long getOpeningCeremonyTime() {
		long openingTime = getLong(timeOpeningCeremonyKey);
		return openingTime != 0 ? openingTime : AppConfig.startTime;
	}

	public String getString(String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public boolean isAutoRefresh() {
		return getBoolean(isAutoRefreshKey);
	}

	public boolean getBoolean(String key) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}

	/**
	 * Returns 0 when never set.
	 */
	public int getAutoRefreshTime() {
		return getInt(timeAutoRefreshKey);
	}

	private final String[] countryNames = new String[] { "Argentina", "Australia", "Belgium", "Brazil", "Colombia", "Costa Rica", "Croatia",
			"Denmark", "Egypt", "England", "France", "Germany", "Iceland", "Iran", "Japan", "Mexico", "Morocco", "Nigeria", "Panama", "Peru",
			"Poland", "Portugal", "Russia", "Saudi Arabia", "Senegal", "Serbia", "South Korea", "Spain", "Sweden", "Switzerland", "Tunisia",
			"Uruguay" };

	private final String[] teamIds = new String[] { "969", "960", "975", "956", "961", "965", "328", "322", "4839", "330", "329", "323", "1391",
			"971", "963", "957", "4840", "972", "4843", "4841", "317", "324", "319", "4838", "4845", "4842", "977", "325", "332", "966", "4844",
			"964" };

	private final String[] teamCodes = new String[] { "ARG", "AUS", "BEL", "BRA", "COL", "CRC", "CRO", "DEN", "EGY", "ENG", "FRA", "GER", "ISL",
			"IRN", "JPN", "MEX", "MAR", "NGA", "PAN", "PER", "POL", "POR", "RUS", "KSA", "SEN", "SRB", "KOR", "ESP", "SWE", "SUI", "TUN", "URU" };

}
