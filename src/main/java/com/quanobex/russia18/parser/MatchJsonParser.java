/*
 * Turns JSON responses of the form {status, data} into the app's model objects: match lists and
 * details, goal events, top scorers, groups, standings, squads, teams and club ids. Nearly every
 * method first requires status to equal "SUCCESS", then walks data and copies string fields into
 * one new model per element; data is an array except in isMatchStarted, parseMatchDetail and
 * parseClubIds, where it is a single object. Errors are caught and printed, so list methods return
 * an empty or partly filled list and never null. getRss returns null, the boolean checks return
 * false, and the ceremony time falls back to a configured default. The methods keep no state and
 * can be called in any order.
 */
package com.quanobex.russia18.parser;

import android.content.Context;

import com.quanobex.russia18.config.AppConfig;
import com.quanobex.russia18.model.Lineup;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.model.NewsItem;
import com.quanobex.russia18.model.Match;
import com.quanobex.russia18.model.PlayerDetail;
import com.quanobex.russia18.model.Player;
import com.quanobex.russia18.model.RankedPlayer;
import com.quanobex.russia18.model.Standing;
import com.quanobex.russia18.util.AppPreferences;
import com.quanobex.russia18.util.DateUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchJsonParser {
	
	public static String getRss(JSONObject obj){
		// Returns the rss text of the first data element only. It returns null for a null object,
		// a status other than SUCCESS or an empty data array, and also for any absent key, because
		// getString and getJSONArray throw JSONException in that case.
		try {
			if (obj == null || !obj.getString("status").equals("SUCCESS")) {
				return null;
			}
			JSONArray array = obj.getJSONArray("data");
			if(array == null || array.length() <=0){
				return null;
			}
			obj = array.getJSONObject(0);
			return obj.getString("rss");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/*
	 * validate response
	 */
	public static boolean isSuccessResponse(Object object){
		// A null response counts as failure without any attempt to parse it.
		if(object == null){
			return false;
		}
		try {
			// Any object whose toString is JSON text works here, such as a JSONObject or a raw
			// response String. Text that does not parse, or has no status key, gives false.
			JSONObject obj = new JSONObject(object.toString());
			return obj.getString("status").equals("SUCCESS");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/*
	 * get opening ceremony time
	 */
	public static long getOpeningCeremonyTime(Object object){
		// The configured start time is returned whenever the response is null, does not parse or
		// has no readable opening_ceremony_time. Unlike the other methods, status is not checked
		// here.
		long openingTime = AppConfig.startTime;
		if(object == null){
			return openingTime;
		}
		try {
			JSONObject obj = new JSONObject(object.toString());
			return obj.getLong("opening_ceremony_time");
		} catch (JSONException e) {
			e.printStackTrace();
			return openingTime;
		}
	}
	
	/*
	 * check response status
	 */
	public static boolean checkStatusSuccess(JSONObject json)
	{
		boolean ok=false;
		// A null json makes getString throw NullPointerException. The broad Exception catch turns
		// that into false, the same result as a missing status key or any status other than
		// SUCCESS.
		try {
			if(json.getString("status").equals("SUCCESS")) {
				ok=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	/*
	 * parse goal events
	 */
	public static ArrayList<NewsItem> parseGoalEvents(JSONObject obj) {
		ArrayList<NewsItem> events = new ArrayList<NewsItem>();
		try {
			if (obj == null
					|| !obj.getString("status").equals(
							"SUCCESS"))
				return events;
			JSONArray array = obj.getJSONArray("data");
			if (array != null && array.length() > 0) {
				// Each data element becomes one NewsItem, in array order, with club id, type,
				// player and minute.
				for (int i = 0; i < array.length(); i++) {
					JSONObject goal = array.getJSONObject(i);
					NewsItem event = new NewsItem();
					event.setClubId(goal.getString("clubId"));
					// type arrives as text and is converted with Integer.parseInt, so "3" becomes
					// 3.
					event.setType(Integer.parseInt(goal.getString("type")));
					event.setPlayer(goal.getString("player"));
					event.setMinute(goal.getString("minute"));
					events.add(event);
				}
			}
		} catch (JSONException e) {
			// A missing key stops the loop, but items already added stay in the list. For example,
			// a failure on the third element returns the first two events; the other list methods
			// behave the same way.
			e.printStackTrace();
		}
		return events;
	}
	
	/*
	 * parse goalscores
	 */
	public static ArrayList<RankedPlayer> parseTopScorers(JSONObject obj, Context context){
		ArrayList<RankedPlayer> scorers = new ArrayList<RankedPlayer>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return scorers;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					RankedPlayer scorer = new RankedPlayer();
					// The rank is taken from the element's id field, not from its position in the
					// array.
					int rank = json.getInt("id");
					String name = json.getString("player");
					String goal = json.getString("goal");
					String team = json.getString("clubName");
					String logo = json.getString("clubImage");
					String code = json.getString("fifaCode");
					// The scorer's club is carried in a Player. firstName holds the club name,
					// lastName the club image and nationality the FIFA code, the same layout that
					// parseGroups and parseTeams use.
					Player player = new Player();
					player.setLastName(logo);
					player.setNationality(code);
					player.setFirstName(team);
					scorer.setRank(rank);
					scorer.setName(name);
					scorer.setGoals(goal);
					scorer.setTeam(player);
					scorers.add(scorer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scorers;
	}
	
	/*
	 * parse matches
	 */
	public static ArrayList<MatchDetails> parseAllMatches(JSONObject obj, Context context){
		ArrayList<MatchDetails> matches = new ArrayList<MatchDetails>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return matches;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				// Every element is mapped with no filtering, using the same thirteen keys as
				// parseMatchSchedule.
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					MatchDetails match = new MatchDetails();
					match.setMatchId(json.getString("id"));
					match.setDate(json.getString("time"));
					match.setStatus(json.getString("status"));
					match.setVenue(json.getString("stadium"));
					match.setHomeScore(json.getString("homeScore"));
					match.setAwayScore(json.getString("awayScore"));
					match.setHomeTeamId(json.getString("home"));
					match.setAwayTeamId(json.getString("away"));
					match.setHomeName(json.getString("homeName"));
					match.setAwayName(json.getString("awayName"));
					match.setMinute(json.getString("minute"));
					match.setHomeFlag(json.getString("homeImage"));
					match.setAwayFlag(json.getString("awayImage"));
					matches.add(match);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	/*
	 * parse valid matches
	 */
	public static ArrayList<MatchDetails> parseValidMatches(JSONObject obj, Context context){
		ArrayList<MatchDetails> matches = new ArrayList<MatchDetails>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return matches;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					// The length test runs first, so DateUtils.isToday is only called with
					// non-empty time text. Elements with an empty time, or a time that isToday
					// rejects, are skipped; the rest are mapped as in parseAllMatches.
					if(json.getString("time").length() <= 0 || !DateUtils.isToday(json.getString("time"))){
						continue;
					}
					MatchDetails match = new MatchDetails();
					match.setMatchId(json.getString("id"));
					match.setDate(json.getString("time"));
					match.setStatus(json.getString("status"));
					match.setVenue(json.getString("stadium"));
					match.setHomeScore(json.getString("homeScore"));
					match.setAwayScore(json.getString("awayScore"));
					match.setHomeTeamId(json.getString("home"));
					match.setAwayTeamId(json.getString("away"));
					match.setHomeName(json.getString("homeName"));
					match.setAwayName(json.getString("awayName"));
					match.setMinute(json.getString("minute"));
					match.setHomeFlag(json.getString("homeImage"));
					match.setAwayFlag(json.getString("awayImage"));
					matches.add(match);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	/*
	 * parse upcoming matches
	 */
	public static ArrayList<MatchDetails> parseUpcomingMatches(JSONObject obj, Context context) {
		ArrayList<MatchDetails> matches = new ArrayList<MatchDetails>();
		try {
			if (obj == null
					|| !obj.getString("status").equals(
							"SUCCESS"))
				return matches;
			JSONArray array = obj.getJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					// Only elements whose status text is exactly "0" are kept, the same value that
					// isMatchStarted treats as not started. minute is never read in this method,
					// so these objects never get a minute set.
					if (!json.getString("status").equals("0")) {
						continue;
					}
					MatchDetails match = new MatchDetails();
					match.setMatchId(json.getString("id"));
					match.setDate(json.getString("time"));
					match.setStatus(json.getString("status"));
					match.setVenue(json.getString("stadium"));
					match.setHomeScore(json.getString("homeScore"));
					match.setAwayScore(json.getString("awayScore"));
					match.setHomeTeamId(json.getString("home"));
					match.setAwayTeamId(json.getString("away"));
					match.setHomeName(json.getString("homeName"));
					match.setAwayName(json.getString("awayName"));
					match.setHomeFlag(json.getString("homeImage"));
					match.setAwayFlag(json.getString("awayImage"));
					matches.add(match);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	/*
	 * parse finished matches
	 */
	public static ArrayList<MatchDetails> parseFinishedMatches(JSONObject obj, Context context) {
		ArrayList<MatchDetails> matches = new ArrayList<MatchDetails>();
		try {
			if (obj == null
					|| !obj.getString("status").equals(
							"SUCCESS"))
				return matches;
			JSONArray array = obj.getJSONArray("data");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					// Only elements whose status text is exactly "2" are kept, and every other
					// value is skipped. Unlike parseUpcomingMatches, minute is copied.
					if (!json.getString("status").equals("2")) {
						continue;
					}
					MatchDetails match = new MatchDetails();
					match.setMatchId(json.getString("id"));
					match.setDate(json.getString("time"));
					match.setStatus(json.getString("status"));
					match.setVenue(json.getString("stadium"));
					match.setHomeScore(json.getString("homeScore"));
					match.setAwayScore(json.getString("awayScore"));
					match.setHomeTeamId(json.getString("home"));
					match.setAwayTeamId(json.getString("away"));
					match.setHomeName(json.getString("homeName"));
					match.setAwayName(json.getString("awayName"));
					match.setMinute(json.getString("minute"));
					match.setHomeFlag(json.getString("homeImage"));
					match.setAwayFlag(json.getString("awayImage"));
					matches.add(match);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	/*
	 * parse match schedule
	 */
	public static ArrayList<MatchDetails> parseMatchSchedule(JSONObject obj, Context context){
		ArrayList<MatchDetails> matches = new ArrayList<MatchDetails>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return matches;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				// Maps every element without filtering, field for field the same as
				// parseAllMatches.
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					MatchDetails match = new MatchDetails();
					match.setMatchId(json.getString("id"));
					match.setDate(json.getString("time"));
					match.setStatus(json.getString("status"));
					match.setVenue(json.getString("stadium"));
					match.setHomeScore(json.getString("homeScore"));
					match.setAwayScore(json.getString("awayScore"));
					match.setHomeTeamId(json.getString("home"));
					match.setAwayTeamId(json.getString("away"));
					match.setHomeName(json.getString("homeName"));
					match.setAwayName(json.getString("awayName"));
					match.setMinute(json.getString("minute"));
					match.setHomeFlag(json.getString("homeImage"));
					match.setAwayFlag(json.getString("awayImage"));
					matches.add(match);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matches;
	}
	
	/*
	 * parse match status
	 */
	public static boolean isMatchStarted(JSONObject object){
		try{
			if(object == null || !object.getString("status").equals("SUCCESS"))
				return false;
			// Here data is a single object, not an array. Any status other than "0" counts as
			// started, so "2" gives true, while a missing status key gives false through the
			// catch.
			JSONObject data = object.getJSONObject("data");
			if(data == null) return false;
			return !data.getString("status").equals("0");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 * parse match details
	 */
	public static MatchDetails parseMatchDetail(JSONObject obj, Context context) {
		// The returned object is never null. On a non-success status it stays empty. On a missing
		// key it keeps the fields set before the failing one, because the setters run in order.
		MatchDetails match = new MatchDetails();
		try {
			if (obj == null
					|| !obj.getString("status").equals(
							"SUCCESS"))
				return match;
			JSONObject data = obj.getJSONObject("data");
			match.setHomeTeamId(data.getString("home"));
			match.setAwayTeamId(data.getString("away"));
			match.setMatchId(data.getString("id"));
			match.setDate(data.getString("time"));
			match.setMinute(data.getString("minute"));
			match.setStatus(data.getString("status"));
			match.setVenue(data.getString("stadium"));
			match.setHomeName(data.getString("homeName"));
			match.setAwayName(data.getString("awayName"));
			match.setHomeScore(data.getString("homeScore"));
			match.setAwayScore(data.getString("awayScore"));
			match.setHomeFlag(data.getString("homeImage"));
			match.setAwayFlag(data.getString("awayImage"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return match;
	}
	
	/*
	 * parse groups
	 */
	public static ArrayList<Lineup> parseGroups(JSONObject obj, Context context){
		ArrayList<Lineup> groups = new ArrayList<Lineup>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return groups;
			
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					// Each group becomes a Lineup whose id is stored through setTeamName and whose
					// name through setCoachName.
					Lineup group = new Lineup();
					group.setTeamName(json.getString("id"));
					group.setCoachName(json.getString("name"));
					JSONArray teamArray = json.getJSONArray("team");
					if(teamArray != null && teamArray.length() > 0){
						for(int j=0;j<teamArray.length();j++){
							JSONObject t = teamArray.getJSONObject(j);
							String name = t.getString("clubName");
							String code = t.getString("fifaCode");
							String logo = t.getString("clubImage");
							Player player = new Player();
							player.setNationality(code);
							player.setLastName(logo);
							player.setFirstName(name);
							// The team's index in the array picks its slot: 0 goes to
							// setDefenders, 1 to setMidfielders, 2 to setForwards and 3 to
							// setBench. A fifth team is still read, so its keys must exist, but it
							// is assigned nowhere. A group with fewer than four teams leaves the
							// later slots unset.
							switch(j){
							case 0:
								group.setDefenders(player);
								break;
							case 1:
								group.setMidfielders(player);
								break;
							case 2:
								group.setForwards(player);
								break;
							case 3:
								group.setBench(player);
								break;
							}
						}
					}
					groups.add(group);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return groups;
	}
	
	/*
	 * parse players
	 */
	public static ArrayList<Standing> parsePlayers(JSONObject obj){
		ArrayList<Standing> rankings = new ArrayList<Standing>();
		try {
			if(obj ==null || !obj.getString("status").equals("SUCCESS"))
				return rankings;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					// Each element yields one Standing with match id, club id, name, position and
					// number. Nothing is filtered by match or club here.
					Standing standing = new Standing();
					standing.setMatchId(json.getString("matchId"));
					standing.setClubId(json.getString("clubId"));
					standing.setPlayer(json.getString("name"));
					standing.setPosition(json.getString("position"));
					standing.setNumber(json.getString("number"));
					rankings.add(standing);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rankings;
	}
	
	/*
	 * parse group standings
	 */
	public static ArrayList<PlayerDetail> parseGroupStandings(Object object, String groupId){
		ArrayList<PlayerDetail> players = new ArrayList<PlayerDetail>();
		if(object == null){
			return players;
		}
		try {
			// The response arrives as any object and is re-parsed from its toString, as in
			// isSuccessResponse.
			JSONObject obj =  new JSONObject(object.toString());
			if(!obj.getString("status").equals("SUCCESS")){
				return players;
			}
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					// Only rows whose groupId text equals the given groupId are kept, so a null
					// groupId keeps none. Rows stay in server order and are not sorted here.
					if( !json.getString("groupId").equals(groupId)){
						continue;
					}
					PlayerDetail player = new PlayerDetail();
					player.setImage(json.getString("image"));
					player.setName(json.getString("name"));
					player.setPlayed(json.getString("played"));
					player.setDrawn(json.getString("draw"));
					player.setWon(json.getString("win"));
					player.setLost(json.getString("lose"));
					player.setGoalDifference(json.getString("gDiff"));
					player.setPoints(json.getString("point"));
					player.setPosition(json.getString("position"));
					player.setImage(json.getString("image"));
					players.add(player);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return players;
	}
	
	/*
	 * parse teams
	 */
	public static ArrayList<Player> parseTeams(JSONObject obj){
		ArrayList<Player> teams = new ArrayList<Player>();
		try {
			if(obj ==null || !obj.getString("status").equals("SUCCESS"))
				return teams;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					// The team's id goes into setName, its image into setLastName, fifaCode into
					// setNationality and its display name into setFirstName.
					Player player = new Player();
					player.setName(json.getString("id"));
					player.setLastName(json.getString("image"));
					player.setNationality(json.getString("fifaCode"));
					player.setFirstName(json.getString("name"));
					teams.add(player);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return teams;
	}
	/*
	 * parse club ids
	 */
	public static String[] parseClubIds(JSONObject obj){
		// This empty array is returned for a non-success status, a missing data object, an empty
		// id list or any exception.
		String[] club_ids = new String[]{};
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return club_ids;
			JSONObject data = obj.getJSONObject("data");
			if(data == null){
				return club_ids;
			}
			// skip the leading character before the comma separated ids
			String club_id = data.getString("clubId").substring(1);
			// A one-character clubId leaves an empty string, which would split into a single empty
			// element, so the empty array is returned instead.
			if(club_id.length() > 0){
				return club_id.split(",");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return club_ids;
	}
	
	/*
	 * parse match summaries
	 */
	public static ArrayList<Match> parseMatchResults(JSONObject obj, Context context){
		new AppPreferences(context);
		ArrayList<Match> summaries = new ArrayList<Match>();
		try {
			if(obj == null || !obj.getString("status").equals("SUCCESS"))
				return summaries;
			JSONArray array = obj.getJSONArray("data");
			if(array != null && array.length() > 0){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.getJSONObject(i);
					Match summary = new Match();
					// These reads keep no result, but they still require the home and away keys. A
					// missing one throws and ends the loop, and earlier summaries are kept.
					json.getString("home");
					json.getString("away");
					String homeScore = json.getString("homeScore");
					String awayScore = json.getString("awayScore");
					// Blank scores, and the text "null" that getString gives for a JSON null, are
					// shown as "?". For example, a homeScore of " null " becomes "?", while "0"
					// stays "0".
					if(homeScore.trim().equals("") || homeScore.trim().equals("null")){
						homeScore = "?";
					}
					if(awayScore.trim().equals("") || awayScore.trim().equals("null")){
						awayScore = "?";
					}
					// The Match fields carry other data here: title holds the match status, date
					// the home score text, time the away score text and the team fields the image
					// values. Both numeric scores are fixed at 0.
					summary.setTitle(json.getString("status"));
					summary.setDate(homeScore);
					summary.setTime(awayScore);
					summary.setHomeScore(0);
					summary.setAwayScore(0);
					summary.setHomeTeam(json.getString("homeImage"));
					summary.setAwayTeam(json.getString("awayImage"));
					summaries.add(summary);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return summaries;
	}
}
