/*
 * Fetches remote pages and turns them into the app's data objects by two routes. XML feeds are
 * downloaded as GBK text and fed through a SAX reader to a handler, whose collected result is
 * returned. HTML pages are loaded with Jsoup, and their table rows or list items are copied cell
 * by cell into new objects. Each XML method builds a fresh reader through getXmlReader, so no
 * parser state is shared between calls. A failed download or page load yields null, except in
 * getNewsInfos, which returns a list, and parse errors are only printed.
 */
package polaris.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import polaris.download.HttpDownloader;
import polaris.infos_data.newsInfo;
import polaris.infos_data.playerInfo;
import polaris.infos_data.pmTeamInfos;
import polaris.infos_data.scInfo;
import polaris.infos_data.teamInfo;
import polaris.myHandler.localInfoHandler;
import polaris.myHandler.playerInfoHandler;
import polaris.myHandler.searchHandler;
import polaris.myHandler.teamInfoHandler;

public class getInfoHelper {

	/**
	 * Parse exceptions are printed and swallowed, so the returned object holds whatever
	 * teamInfoHandler collected before the failure.
	 */
	public teamInfo getTeamInfo(String address) {
		String xml = downloadXML(address);
		if (xml == null)
			return null;
		teamInfo info;
		XMLReader xmlReader = getXmlReader();
		teamInfoHandler handler = new teamInfoHandler();
		xmlReader.setContentHandler(handler);
		try {
			xmlReader.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		info = handler.getTeamInfo();
		return info;

	}

	/**
	 * Same flow as getTeamInfo: a parse failure still returns the handler's partial result rather
	 * than null.
	 */
	public playerInfo getPlayerInfo(String address) {
		String xml = downloadXML(address);
		if (xml == null)
			return null;
		playerInfo info;
		XMLReader xmlReader = getXmlReader();
		playerInfoHandler handler = new playerInfoHandler();
		xmlReader.setContentHandler(handler);
		try {
			xmlReader.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		info = handler.getPlayerInfo();
		return info;

	}

	public List<scInfo> getScInfos(String address) {
		List<scInfo> infos;
		Document doc = getDoc(address);
		if (doc == null)
			return null;
		infos = new ArrayList<scInfo>();
		Elements items = doc.getElementsByClass("tab").select("tr");
		// Row 0 of the tab-class table is skipped as the header. In each later row, cell 0 is
		// never read, cells 1 to 5 fill five fields and the last cell fills the sixth.
		for (int i = 1; i < items.size(); i++) {
			scInfo info = new scInfo();
			Elements cells = items.get(i).select("td");
			info.setSj(cells.get(1).text());
			info.setKd(cells.get(2).text());
			info.setBf(cells.get(3).text());
			info.setZd(cells.get(4).text());
			info.setZt(cells.get(5).text());
			info.setZb(cells.last().text());
			infos.add(info);
		}
		return infos;
	}

	public List<newsInfo> getNewsInfos(String address) {
		Document doc;
		List<newsInfo> infoList = new ArrayList<newsInfo>();
		try {
			doc = Jsoup.connect(address).get();
			Elements items = doc.getElementsByClass("newslist").select("li");
			for (int i = 0; i < items.size(); i++) {
				newsInfo info = new newsInfo();
				// text() joins the text of every anchor in the item, while attr("href") takes the
				// value from the first anchor that has one.
				Elements item = items.get(i).select("a");
				info.setNewsTitle(item.text());
				info.setNewsUrl(item.attr("href"));
				info.setTime(items.get(i).select("span").text());
				infoList.add(info);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return infoList;
		}
		return infoList;
	}

	public List<pmTeamInfos> getPmInfos() {
		String address = "http://nba.sports.sina.com.cn/league_order1.php?&dpc=1";
		Document doc = getDoc(address);
		if (doc == null)
			return null;
		List<pmTeamInfos> infoList = new ArrayList<pmTeamInfos>();
		// Climbs two levels from the first STYLE1 element and takes every sibling of that
		// ancestor, excluding the ancestor itself, as the row list.
		Elements items = doc.getElementsByClass("STYLE1").first().parent()
				.parent().siblingElements();
		// Indexes 2 to 16 give 15 rows and 21 to 35 another 15, so the result holds 30 entries.
		// Siblings 0, 1 and 17 to 20 are skipped.
		for (int i = 2; i < 17; i++) {
			pmTeamInfos info = new pmTeamInfos();
			Elements item = items.get(i).select("td");
			// Cell 0 gives the id and the anchor text in cell 1 gives the name. Cells 2 to 5 fill
			// the remaining four fields in order.
			info.setId(item.get(0).text());
			info.setName(item.get(1).select("a").text());
			info.setS(item.get(2).text());
			info.setF(item.get(3).text());
			info.setSl(item.get(4).text());
			info.setSc(item.get(5).text());
			infoList.add(info);
		}
		for (int i = 21; i < 36; i++) {
			pmTeamInfos info = new pmTeamInfos();
			Elements item = items.get(i).select("td");
			info.setId(item.get(0).text());
			info.setName(item.get(1).select("a").text());
			info.setS(item.get(2).text());
			info.setF(item.get(3).text());
			info.setSl(item.get(4).text());
			info.setSc(item.get(5).text());
			infoList.add(info);
		}

		return infoList;
	}

	public List<String> getNames(String address) {
		String xml = downloadXML(address);
		if (xml == null)
			return null;
		List<String> list = new ArrayList<String>();
		XMLReader xmlReader = getXmlReader();
		searchHandler handler = new searchHandler(list);
		xmlReader.setContentHandler(handler);
		try {
			xmlReader.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		list = handler.getList();
		return list;

	}

	/**
	 * Parses a caller-supplied source instead of downloading. localInfoHandler is built with id,
	 * and its getInfo result is returned even when parsing failed.
	 */
	public String getLocalInfo(InputSource is, String id) {
		XMLReader xr = getXmlReader();
		localInfoHandler handler = new localInfoHandler(id);
		xr.setContentHandler(handler);
		try {
			xr.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getInfo();

	}

	/**
	 * Returns null if the factory cannot create a parser, since the exception is only printed.
	 */
	private XMLReader getXmlReader() {
		SAXParserFactory sp = SAXParserFactory.newInstance();
		// The handlers read localName, which is empty unless the parser is namespace-aware.
		sp.setNamespaceAware(true);
		XMLReader xr = null;
		try {
			xr = sp.newSAXParser().getXMLReader();
			// external entities resolve to nothing
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
						throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xr;
	}

	private String downloadXML(String address) {
		HttpDownloader downloader = new HttpDownloader();
		// Decodes the response as GBK; a null result is what callers treat as a failed download.
		return downloader.download(address, "GBK");
	}

	private Document getDoc(String address) {
		// Stays null when Jsoup throws IOException, and the callers check for that before reading
		// rows.
		Document doc = null;
		try {
			doc = Jsoup.connect(address).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

}
