/*
 * Collects the text of every name element into the list given to the constructor. A SAX parser
 * drives it through startElement, characters and endElement, and getList returns that same list.
 */
package polaris.myHandler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class searchHandler extends DefaultHandler {
	private List<String> list=null;
	private String tagName="";
	private StringBuilder name=null;

	public searchHandler(List<String> list){
		this.list=list;
	}

	public List<String> getList(){
		return list;
	}
	//开始读取XML标签
	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		this.tagName=localName;
		if(localName.equals("name")){
			// Each name element gets a fresh builder, so one name's text never runs into the next.
			name=new StringBuilder();
		}
	}
	//读取XML标签内容，一个名字可能分几段读到
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if(tagName.equals("name")){
			name.append(ch,start,length);
		}
	}
	//结束读取XML节点标签
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		this.tagName="";
		if(localName.equals("name")){
			// Names are added untrimmed and duplicates are kept; tagName was cleared above, so
			// text after the closing tag is not appended.
			list.add(name.toString());
		}
	}

}
