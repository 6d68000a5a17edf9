/*
 * A SAX handler that turns player XML into a playerInfo: a "row" element starts a new object, and
 * the text of known child tags is written to the matching fields. Read the result with
 * getPlayerInfo after parsing ends.
 */
package polaris.myHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import polaris.infos_data.playerInfo;

public class playerInfoHandler extends DefaultHandler {
	/**
	 * Replaced at every "row" start, so after a document with several rows only the last one is
	 * returned; it is null if no row was seen.
	 */
	private playerInfo info=null;
	private String tagName=null;
	/**
	 * Text collected for the current element; it is cleared at each start tag so one field's text
	 * never leaks into the next.
	 */
	private String text="";
	
	public playerInfo getPlayerInfo(){
		return info;
	}
	
	//开始读取XML标签
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		this.tagName=localName;
		text="";
		if(localName.equals("row")){
			info=new playerInfo();
		}
	}
	//读取XML标签内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The parser may split a tag's text into chunks, so they are joined and each chunk sets
		// the field to the text so far.
		text+=new String(ch,start,length);
		String tx=text;
		if(tagName.equals("byxx")){
			info.setByxx(tx);
		}else if(tagName.equals("csd")){
			info.setCsd(tx);
		}else if(tagName.equals("enname")){
			info.setEname(tx);
		}else if(tagName.equals("jrnba")){
			info.setJrnba(tx);
		}else if(tagName.equals("name")){
			info.setName(tx);
		}else if(tagName.equals("nbaql")){
			info.setNbaql(tx);
		}else if(tagName.equals("nl")){
			info.setNl(tx);
		}else if(tagName.equals("sg")){
			info.setSg(tx);
		}else if(tagName.equals("sbqk")){
			info.setSbqk(tx);
		}else if(tagName.equals("sjzgf")){
			info.setSjzgf(tx);
		}else if(tagName.equals("sr")){
			info.setSr(tx);
		}else if(tagName.equals("syzgf")){
			info.setSyzgf(tx);
		}else if(tagName.equals("tid")){
			info.setTid(tx);
		}else if(tagName.equals("tsqk")){
			info.setTsqk(tx);
		}else if(tagName.equals("tx")){
			info.setTx(tx);
		}else if(tagName.equals("tz")){
			info.setTz(tx);
		}else if(tagName.equals("url")){
			info.setUrl(tx);
		}else if(tagName.equals("wz")){
			info.setWz(tx);
		}else if(tagName.equals("xh")){
			info.setXh(tx);
		}else if(tagName.equals("xxqk")){
			info.setXxqk(tx);
		}
	}
	//结束读取XML节点标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing the tag means whitespace between elements matches no branch in characters and
		// does not overwrite the field just read.
		this.tagName="";
	}

}
