/*
 * Carries one news item as four nullable strings: title, link, time and body. It is Serializable
 * so it can ride in an Intent extra, as NewsTest reads it back with getSerializableExtra("news").
 */
package polaris.infos_data;

import java.io.Serializable;

//新闻类
public class newsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String newsTitle=null;//标题
	private String newsUrl=null;//链接
	private String time=null;//时间
	private String newsContent=null;//正文

	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

}
