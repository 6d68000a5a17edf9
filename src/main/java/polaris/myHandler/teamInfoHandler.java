/*
 * A SAX handler that turns team XML into a teamInfo: a "row" starts a new object, and known child
 * tags set the matching fields. The "player" texts gathered inside a "teamplayer" element become
 * its player list. Fetch the result with getTeamInfo once parsing ends.
 */
package polaris.myHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import polaris.infos_data.teamInfo;

public class teamInfoHandler extends DefaultHandler {
	private teamInfo info=null;
	private String tagName=null;
	/**
	 * A fresh list is made for each "teamplayer" element and handed to info at that element's end.
	 */
	private List<String> teamplayer=null;
	
	public teamInfo getTeamInfo(){
		return info;
	}
	//开始读取XML标签
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		this.tagName=localName;
		if(localName.equals("row")){
			info=new teamInfo();
		}
		if(localName.equals("teamplayer")){
			teamplayer=new ArrayList<String>();
		}
	}
	//读取XML标签内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Apart from fzls and zgry, each text chunk replaces the field, so a field keeps only its
		// last chunk.
		String tx=new String(ch,start,length);
		if(tagName.equals("cs")){
			info.setCs(tx);
		}else if(tagName.equals("dqpm")){
			info.setDqpm(tx);
		}else if(tagName.equals("fq")){
			info.setFq(tx);
		}else if(tagName.equals("fzls")){
			// Text may arrive in several chunks, so they are appended and the joined text is
			// cleaned, since a "<br>" can span chunks; the first chunk of a row finds null.
			if(info.getFzls()!=null){
				tx=info.getFzls()+tx;
			}
			tx=cleanBr(tx);//清除<br>
			info.setFzls(tx);
		}else if(tagName.equals("id")){
			info.setId(tx);
		}else if(tagName.equals("lb")){
			info.setLb(tx);
		}else if(tagName.equals("name")){
			info.setName(tx);
		}else if(tagName.equals("qc")){
			info.setQc(tx);
		}else if(tagName.equals("zgjs")){
			info.setZgjs(tx);
		}else if(tagName.equals("zgry")){
			if(info.getZgry()!=null){
				tx=info.getZgry()+tx;
			}
			tx=cleanBr(tx);//清除<br>
			info.setZgry(tx);
		}else if(tagName.equals("zjlcn")){
			info.setZjlcn(tx);
		}else if(tagName.equals("zjlen")){
			info.setZjlen(tx);
		}else if(tagName.equals("zjlsr")){
			info.setZjlsr(tx);
		}else if(tagName.equals("player")){
			this.teamplayer.add(tx);
		}
	}
	//清理掉字符串中的br标签
	private String cleanBr(String tx){
		// Replaces each "<br>" with one space, scanning left to right, and the length check makes
		// sure four characters remain before comparing. Example: "a<br>b" matches at i=1 and
		// becomes "a b".
		for(int i=0;i<tx.length();i++){
			if(tx.length()-i>3&& tx.substring(i,i+4).equals("<br>")){
				tx=tx.substring(0,i)+" "+tx.substring(i+4);
			}
		}
		return tx;
	}
	//结束读取XML节点标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Clearing the tag stops whitespace between elements from being written into the previous
		// field.
		this.tagName="";
		if(localName.equals("teamplayer")){
			info.setTeamplayer(teamplayer);
		}
	}

}
