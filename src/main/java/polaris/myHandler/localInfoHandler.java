package polaris.myHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads assets/teams.xml: one team element per team, its name attribute and its introduction as
 * text. Only the text of the team named in the constructor is kept.
 */
public class localInfoHandler extends DefaultHandler {
	private String teamName=null;
	private boolean found=false;
	private StringBuilder info=new StringBuilder();

	public localInfoHandler(String teamName){
		this.teamName=teamName;
	}

	public String getInfo(){
		return info.toString().trim();
	}
	//开始读取XML标签
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		found=localName.equals("team")&&teamName.equals(attributes.getValue("name"));
	}
	//读取XML标签内容
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if(found){
			info.append(ch,start,length);
		}
	}
	//结束读取XML节点标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		found=false;
	}

}
