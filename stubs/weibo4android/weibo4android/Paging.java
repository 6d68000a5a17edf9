// Stand-in for the Weibo SDK's paging (the SDK and Sina's service can't be had).
package weibo4android;

public class Paging {
	final int page, count;

	public Paging(int page, int count) {
		this.page = page;
		this.count = count;
	}
}
