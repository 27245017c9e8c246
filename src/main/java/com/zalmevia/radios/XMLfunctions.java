/*
 * Static helpers for the feeds. getXML downloads a feed into a String and returns a fixed error
 * text instead of throwing. XMLfromString turns text into a DOM Document or null, and getValue
 * reads one child element's text through XmlReader.
 */
package com.zalmevia.radios;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import com.zalmevia.radios.extendables.XmlReader;

/**
 * Fetching and reading the feeds. Callers swap entities in the raw text themselves before parsing.
 */
public class XMLfunctions {

	private static final String NEDOSTUPAN = "Feed nije dostupan ! ERROR 404 !";

	/**
	 * The feed's text (UTF-8), or exactly NEDOSTUPAN when the server cannot be reached or answers
	 * with an error or an HTML page. Never null.
	 */
	public static String getXML(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status of 400 or higher returns NEDOSTUPAN without reading the body; the
				// finally still disconnects.
				if (conn.getResponseCode() >= 400) return NEDOSTUPAN;
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
				// The bytes are decoded as UTF-8 whatever charset the server declares.
				String xml = out.toString("UTF-8");
				// Same test as XmlReader: an HTML page is the host's error page, not a feed.
				return xml.contains("<body>") ? NEDOSTUPAN : xml;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.d("XMLfunctions", url + ": " + e);
			return NEDOSTUPAN;
		}
	}

	/** The parsed document, or null when the text is not well-formed XML. */
	public static Document XMLfromString(String xml) {
		try {
			InputSource is = new InputSource(new StringReader(xml));
			// A new factory and builder are made on each call, so calls share no parser state.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			Log.d("XMLfunctions", "XMLfromString: " + e);
			return null;
		}
	}

	/**
	 * The first text or CDATA child of the first str element under item, or the literal "" (callers
	 * compare the result with ==).
	 */
	public static String getValue(Element item, String str) {
		// A new XmlReader wraps the item's owner document on every call.
		return new XmlReader(item.getOwnerDocument()).getValue(item, str);
	}
}
