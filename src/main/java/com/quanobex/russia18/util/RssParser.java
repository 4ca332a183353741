/*
 * Turns RSS text into Contact objects, one per item, filled with title, description, publication
 * date, link and enclosure image url. A regex first cuts out one span from the first "<item>" to
 * the last "</item>" and strips media tags from it. A namespace-aware XmlPullParser then walks
 * that fragment. Parse and read errors are printed, and the items collected up to that point are
 * returned.
 */
package com.quanobex.russia18.util;

import com.quanobex.russia18.model.Contact;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RssParser {

	private String itemXml;

	public ArrayList<Contact> parseNewsItems(String fileContents) {
		ArrayList<Contact> newsItems = new ArrayList<Contact>();
		try {
			itemXml = "";

			// [\s|\S]* matches any character, including newlines, and is greedy. It runs to the
			// last "</item>", so all items form a single match.
			Matcher m = Pattern.compile("<item>.*[\\s|\\S]*</item>").matcher(fileContents);
			while (m.find()) {
				itemXml = m.group();
				// "." does not cross newlines, so this removes from "<media" to the last ">" on
				// the same line.
				itemXml = itemXml.replaceAll("<media.*>", "");
				itemXml = itemXml.replace("</media:description>", "");
			}

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(itemXml));

			int eventType = xpp.getEventType();

			Contact ni = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				String tagName = xpp.getName();
				if (tagName != null) {
					// A new Contact starts at each item start tag. The tag checks below fill
					// whichever Contact is current.
					if (tagName.equals("item") && eventType == XmlPullParser.START_TAG) {
						ni = new Contact();
					}

					// Pairs of "\n\t" and lone newlines are removed, along with literal "![CDATA["
					// text left in the title.
					if (tagName.equals("title")) {
						ni.setTitle(
								xpp.nextText().toString().replaceAll("\n\t", "").replaceAll("\n", "").replace("![CDATA[", ""));
					}

					if (tagName.equals("description")) {
						ni.setDescription(xpp.nextText().toString().replaceAll("\n\t", "").replaceAll("\n", ""));
					}

					if (tagName.equals("pubDate")) {
						String pubDate = xpp.nextText().trim();
						// The last four characters are dropped, for example a trailing " GMT". A
						// value shorter than four characters throws
						// StringIndexOutOfBoundsException, which is not caught here.
						ni.setPubDate(pubDate.substring(0, pubDate.length() - 4));
					}

					if (tagName.equals("link")) {
						ni.setLink(xpp.nextText().toString());
					}

					if (tagName.equals("enclosure")) {
						ni.setImageUrl(xpp.getAttributeValue(null, "url"));
					}

					// The Contact is added only at the matching item end tag.
					if (eventType == XmlPullParser.END_TAG && tagName.equals("item")) {
						newsItems.add(ni);
					}
				}
				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return newsItems;
	}
}
