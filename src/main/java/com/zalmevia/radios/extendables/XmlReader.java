/*
 * Fetches an XML feed with an HTTP POST through Apache HttpClient, patches the response text and
 * parses it into a DOM Document held by the instance. getValue and getElementValue then read the
 * text of elements. Failures at every stage are logged instead of thrown, so callers must check
 * getDoc() for null.
 */
package com.zalmevia.radios.extendables;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlReader {
	
	/**
	 * Stays null until a parse succeeds; a failed request or parse leaves the current value.
	 */
	private Document doc=null;
	
	
	/**
	 * Performs the request synchronously, so on Android it must be called off the main thread.
	 */
	public XmlReader(String xmlFeed) {
		try{
			readXml(xmlFeed);
		}catch (ParserConfigurationException error) {
			doc=null;
			Log.d("TCMessage: ", error.getMessage());
		} catch(SAXException error){
			doc=null;
			Log.d("TCMessage: ", error.getMessage());
		} catch(IOException error){
			doc=null;
			Log.d("TCMessage: ", error.getMessage());
		}
	}

	public XmlReader(Document doc){
		this.doc=doc;
	}

	public Document getDoc() {
		return doc;
	}


	public void setDoc(Document doc) {
		this.doc = doc;
	}


	/***
	 * Učitavanje XML dokumenta
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void readXml(String xmlFeed) throws ParserConfigurationException, SAXException, IOException{

		String preparedXmlFeed;
		
		try{
			preparedXmlFeed=null;
			String check="<body>";
			
			// A new client for each call. A failed execute is only logged, leaving preparedXmlFeed
			// null, so parsing is skipped and doc is not touched.
			DefaultHttpClient httpClient=new DefaultHttpClient();
			HttpPost httpPost=new HttpPost(xmlFeed);
			
			HttpResponse httpResponse=null;
			try{
				httpResponse=httpClient.execute(httpPost);
			} catch(Exception error){
				error.printStackTrace();
			}
			if(httpResponse!=null){
				preparedXmlFeed=EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				// Rewrites escaped angle brackets to "/lt;" and "/gt;", so the parsed text keeps
				// those sequences instead of real < and >; &quot; becomes a plain quote.
				preparedXmlFeed=preparedXmlFeed.replace("&lt;", "/lt;");
				preparedXmlFeed=preparedXmlFeed.replace("&gt;", "/gt;");
				preparedXmlFeed=preparedXmlFeed.replace("&quot;", "\"");
				// A <body> tag after the start marks an HTML page; the message that replaces it is
				// not XML, so the parse fails and is logged. A match at index 0 is not caught.
				int indexCheck=preparedXmlFeed.indexOf(check);
				if(indexCheck>0)
					preparedXmlFeed="Feed nije dostupan ! ERROR 404 !";
			}
			
		}catch(UnsupportedEncodingException error){
			// These messages are handed to the parser as well and fail there in the same way.
			preparedXmlFeed="Problem sa konekcijom";
			Log.d("TCMessage: ", error.getMessage());
		} catch(MalformedURLException error){
			preparedXmlFeed="Problem sa konekcijom";
			Log.d("TCMessage: ", error.getMessage());
		} catch(IOException error){
			preparedXmlFeed="Problem sa konekcijom";
			Log.d("TCMessage: ", error.getMessage());
		}
		
		try{
		
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// Do not expand entity references from the remote document
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			InputSource is = new InputSource();
			// Null only when no response arrived.
			if(preparedXmlFeed!=null){
				is.setCharacterStream(new StringReader(preparedXmlFeed));
				doc = docBuilder.parse(is); 
			}
		} catch(SAXParseException err){
			Log.d("TCMessage: ", err.getMessage());
		} catch(SAXException e){
			Log.d("TCMessage: ", e.getMessage());
		} catch(IOException e){
			Log.d("TCMessage: ", e.getMessage());
		} catch(ParserConfigurationException e){
			Log.d("TCMessage: ", e.getMessage());
		}
		
	}
	
	/**
	 * Returns the first direct child that is a text or CDATA node, so text broken by a child
	 * element yields only its first piece. It returns "" for null, for no children, or when there
	 * is no such child.
	 */
	public String getElementValue(Node elem) {
		Node kid;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (kid = elem.getFirstChild(); kid != null; kid = kid.getNextSibling()) {
					if (kid.getNodeType() == Node.TEXT_NODE) {
						return kid.getNodeValue();
					} else
						if (kid.getNodeType() == Node.CDATA_SECTION_NODE) {
							return kid.getNodeValue();
						}
				}
			}
		}
		return "";
	}

	
	/**
	 * getElementsByTagName searches all descendants in document order; with no match item(0) is
	 * null, so the result is "".
	 */
	public String getValue(Element item, String str) {
		NodeList n = item.getElementsByTagName(str);
		return getElementValue(n.item(0));
	}
	
}
