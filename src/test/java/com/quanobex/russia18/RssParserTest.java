/*
 * Feeds a fixed RSS 2.0 string to RssParser.parseNewsItems and checks the Contact objects it
 * returns field by field, through the fields helper. It also checks that a channel with no item
 * elements yields an empty list.
 */
package com.quanobex.russia18;

import static org.junit.Assert.assertEquals;

import com.quanobex.russia18.model.Contact;
import com.quanobex.russia18.util.RssParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

    /**
     * Two items that probe the parser. The first has a padded pubDate and both a media:thumbnail
     * and an enclosure; the second has line breaks inside its title and description and a numeric
     * zone offset.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n"
            + "<title>World cup news</title>\n<link>http://news.example/</link>\n"
            + "<item>\n<title>Russia win the opener</title>\n<link>http://news.example/1</link>\n"
            + "<description>Five goals in Moscow.</description>\n"
            + "<pubDate>\n Thu, 14 Jun 2018 17:00:00 GMT \n</pubDate>\n"
            + "<media:thumbnail url=\"http://news.example/t1.png\"/>\n"
            + "<enclosure url=\"http://news.example/1.png\" type=\"image/png\" length=\"0\"/>\n</item>\n"
            + "<item>\n<title>France are\nchampions</title>\n<link>http://news.example/2</link>\n"
            + "<description>A 4-2 win\nover Croatia.</description>\n"
            + "<pubDate>Sun, 15 Jul 2018 18:00:00 +0000</pubDate>\n"
            + "<enclosure url=\"http://news.example/2.png\" type=\"image/png\" length=\"0\"/>\n</item>\n"
            + "</channel>\n</rss>\n";

    @Test
    public void parsesEachItemOfTheFeed() {
        List<Contact> items = new RssParser().parseNewsItems(FEED);
        assertEquals(2, items.size());
        // The enclosure url is expected, not the thumbnail url. The date is the trimmed pubDate
        // less its last four characters, so " GMT" goes whole.
        assertEquals(Arrays.asList("Russia win the opener", "http://news.example/1", "Five goals in Moscow.",
                "Thu, 14 Jun 2018 17:00:00", "http://news.example/1.png"), fields(items.get(0)));
        // Line breaks inside text are dropped with nothing in their place. Dropping the last four
        // characters of "... 18:00:00 +0000" leaves the "+".
        assertEquals(Arrays.asList("France arechampions", "http://news.example/2", "A 4-2 winover Croatia.",
                "Sun, 15 Jul 2018 18:00:00 +", "http://news.example/2.png"), fields(items.get(1)));
    }

    @Test
    public void feedWithoutItemsGivesAnEmptyList() {
        String empty = "<rss version=\"2.0\"><channel><title>World cup news</title></channel></rss>";
        assertEquals(0, new RssParser().parseNewsItems(empty).size());
        // Reusing one parser after a two-item feed still gives an empty list, so items do not
        // carry over from one call to the next.
        RssParser parser = new RssParser();
        assertEquals(2, parser.parseNewsItems(FEED).size());
        assertEquals(0, parser.parseNewsItems(empty).size());
    }

    /**
     * Puts the five fields in the order the expected lists use: title, link, description, date,
     * image URL.
     */
    private static List<String> fields(Contact item) {
        return Arrays.asList(item.getTitle(), item.getLink(), item.getDescription(), item.getPubDate(), item.getImageUrl());
    }
}
