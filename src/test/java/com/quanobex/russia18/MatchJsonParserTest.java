/*
 * Plain unit tests of MatchJsonParser's static methods, fed JSON assembled from string templates.
 * Each answer wraps its data with a top-level status. A FAIL status or a null input gives empty
 * lists, a zero-length id array or the configured start time. The tests cover filtering matches by
 * status or by the current day, splitting a comma-wrapped club id list, filtering standings by
 * group and turning missing scores into '?'.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quanobex.russia18.config.AppConfig;
import com.quanobex.russia18.model.Match;
import com.quanobex.russia18.model.MatchDetails;
import com.quanobex.russia18.model.PlayerDetail;
import com.quanobex.russia18.parser.MatchJsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchJsonParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one match object; the scores are inserted raw, so callers can pass a quoted string,
     * an empty string or the literal null.
     */
    private static String match(String id, String status, String time, String homeScore, String awayScore) {
        return "{\"id\":\"" + id + "\",\"time\":\"" + time + "\",\"status\":\"" + status + "\",\"stadium\":\"S\","
                + "\"home\":\"319\",\"away\":\"964\",\"homeScore\":" + homeScore + ",\"awayScore\":" + awayScore
                + ",\"homeName\":\"Russia\",\"awayName\":\"Uruguay\",\"minute\":\"90\","
                + "\"homeImage\":\"h.png\",\"awayImage\":\"a.png\"}";
    }

    /**
     * The default scores are the strings 1 and 0.
     */
    private static String match(String id, String status, String time) {
        return match(id, status, time, "\"1\"", "\"0\"");
    }

    /**
     * Wraps raw JSON data, an array or an object, under a top-level status.
     */
    private static JSONObject answer(String status, String data) throws JSONException {
        return new JSONObject("{\"status\":\"" + status + "\",\"data\":" + data + "}");
    }

    private static String standing(String group, String name) {
        return "{\"groupId\":\"" + group + "\",\"image\":\"i\",\"name\":\"" + name + "\",\"played\":\"3\",\"win\":\"2\","
                + "\"draw\":\"0\",\"lose\":\"1\",\"gDiff\":\"4\",\"point\":\"6\",\"position\":\"1\"}";
    }

    private static List<String> ids(List<MatchDetails> matches) {
        List<String> ids = new ArrayList<>();
        for (MatchDetails match : matches) {
            ids.add(match.getMatchId());
        }
        return ids;
    }

    /**
     * Noon local time on today plus days, as Unix seconds in a string; noon keeps the value well
     * inside that day whatever time the test runs, so -1 is yesterday at 12:00.
     */
    private static String noonPlusDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return Long.toString(calendar.getTimeInMillis() / 1000);
    }

    @Test
    public void nonSuccessOrNullAnswerGivesEmptyResults() throws Exception {
        String today = noonPlusDays(0);
        // These are the same matches that would pass with SUCCESS, so empty results can only come
        // from the FAIL status.
        JSONObject matches = answer("FAIL", "[" + match("1", "0", today) + "," + match("2", "2", today) + "]");
        JSONObject clubs = answer("FAIL", "{\"status\":\"1\",\"clubId\":\",12,34,\"}");
        String standings = answer("FAIL", "[" + standing("A", "Russia") + "]").toString();
        assertTrue(MatchJsonParser.parseUpcomingMatches(matches, context).isEmpty());
        assertTrue(MatchJsonParser.parseFinishedMatches(matches, context).isEmpty());
        assertTrue(MatchJsonParser.parseValidMatches(matches, context).isEmpty());
        assertTrue(MatchJsonParser.parseMatchResults(matches, context).isEmpty());
        assertEquals(0, MatchJsonParser.parseClubIds(clubs).length);
        // Standings are passed as text rather than as a JSONObject.
        assertTrue(MatchJsonParser.parseGroupStandings(standings, "A").isEmpty());
        assertTrue(MatchJsonParser.parseUpcomingMatches(null, context).isEmpty());
        assertTrue(MatchJsonParser.parseFinishedMatches(null, context).isEmpty());
        assertTrue(MatchJsonParser.parseValidMatches(null, context).isEmpty());
        assertTrue(MatchJsonParser.parseMatchResults(null, context).isEmpty());
        assertTrue(MatchJsonParser.parseGroupStandings(null, "A").isEmpty());
    }

    @Test
    public void matchListsKeepOnlyTheirStatusOrToday() throws Exception {
        // Status 0 counts as upcoming and 2 as finished whatever the time; status 1 is in neither
        // list, and input order is kept.
        JSONObject byStatus = answer("SUCCESS", "[" + match("1", "0", "1528988400") + "," + match("2", "1", "1528988400")
                + "," + match("3", "2", "1528988400") + "," + match("4", "0", "1529000000") + "]");
        assertEquals(Arrays.asList("1", "4"), ids(MatchJsonParser.parseUpcomingMatches(byStatus, context)));
        assertEquals(Arrays.asList("3"), ids(MatchJsonParser.parseFinishedMatches(byStatus, context)));

        // parseValidMatches keeps matches timed today whatever their status: 6 and 8 are today, 5
        // is yesterday, 9 is tomorrow, and 7 has an empty time and is dropped.
        JSONObject byDay = answer("SUCCESS", "[" + match("5", "2", noonPlusDays(-1)) + "," + match("6", "0", noonPlusDays(0))
                + "," + match("7", "0", "") + "," + match("8", "1", noonPlusDays(0)) + "," + match("9", "0", noonPlusDays(1)) + "]");
        assertEquals(Arrays.asList("6", "8"), ids(MatchJsonParser.parseValidMatches(byDay, context)));
    }

    @Test
    public void clubIdsAreSplitFromTheCommaList() throws Exception {
        // Leading and trailing commas yield no empty entries: ',12,34,' gives 12 and 34, ',319,'
        // gives 319, and ',' gives an empty array.
        assertArrayEquals(new String[]{"12", "34"},
                MatchJsonParser.parseClubIds(answer("SUCCESS", "{\"status\":\"1\",\"clubId\":\",12,34,\"}")));
        assertArrayEquals(new String[]{"319"},
                MatchJsonParser.parseClubIds(answer("SUCCESS", "{\"status\":\"1\",\"clubId\":\",319,\"}")));
        assertEquals(0, MatchJsonParser.parseClubIds(answer("SUCCESS", "{\"status\":\"1\",\"clubId\":\",\"}")).length);
    }

    @Test
    public void groupStandingsKeepOnlyTheAskedGroup() throws Exception {
        String standings = answer("SUCCESS", "[" + standing("A", "Russia") + "," + standing("B", "Spain") + ","
                + standing("A", "Uruguay") + "]").toString();
        // Only rows of the asked group come back, in input order.
        List<PlayerDetail> rows = MatchJsonParser.parseGroupStandings(standings, "A");
        assertEquals(2, rows.size());
        assertEquals("Russia", rows.get(0).getName());
        assertEquals("Uruguay", rows.get(1).getName());
        assertEquals("Spain", MatchJsonParser.parseGroupStandings(standings, "B").get(0).getName());
    }

    @Test
    public void openingCeremonyTimeFallsBackToStartTimeOnABadAnswer() {
        // Only a SUCCESS answer yields its own time; a FAIL status, non-JSON text or null all give
        // AppConfig.startTime.
        assertEquals(1600000000L, MatchJsonParser.getOpeningCeremonyTime("{\"status\":\"SUCCESS\",\"opening_ceremony_time\":1600000000}"));
        assertEquals(AppConfig.startTime, MatchJsonParser.getOpeningCeremonyTime("{\"status\":\"FAIL\"}"));
        assertEquals(AppConfig.startTime, MatchJsonParser.getOpeningCeremonyTime("<html>error</html>"));
        assertEquals(AppConfig.startTime, MatchJsonParser.getOpeningCeremonyTime(null));
    }

    @Test
    public void matchResultsShowQuestionMarksForMissingScores() throws Exception {
        // Missing scores arrive as an empty string, JSON null, the text 'null' or a single space.
        JSONObject tree = answer("SUCCESS", "[" + match("49", "2", "1530374400", "\"2\"", "\"1\"") + ","
                + match("57", "0", "1530889200", "\"\"", "null") + "," + match("61", "0", "1531249200", "\"null\"", "\" \"") + "]");
        List<Match> results = MatchJsonParser.parseMatchResults(tree, context);
        assertEquals(3, results.size());
        // The home and away scores come back through getDate and getTime, and getTitle reads 2 for
        // this match.
        assertEquals(Arrays.asList("2", "1", "2"),
                Arrays.asList(results.get(0).getDate(), results.get(0).getTime(), results.get(0).getTitle()));
        // Each missing-score form comes out as '?' on both sides.
        assertEquals(Arrays.asList("?", "?"), Arrays.asList(results.get(1).getDate(), results.get(1).getTime()));
        assertEquals(Arrays.asList("?", "?"), Arrays.asList(results.get(2).getDate(), results.get(2).getTime()));
    }
}
