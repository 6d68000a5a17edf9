/*
 * Holds one standings row as six strings: rank, team, wins, losses, win percentage and games
 * behind. All are null until set, and nothing is parsed or checked, so each field keeps the exact
 * text it was given.
 */
package polaris.infos_data;

//排名类
public class pmTeamInfos {
	private String id=null;//排名
	private String name=null;//球队
	private String s=null;//胜
	private String f=null;//负
	private String sl=null;//胜率
	private String sc=null;//胜场差

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getS() {
		return s;
	}
	public void setS(String s) {
		this.s = s;
	}
	public String getF() {
		return f;
	}
	public void setF(String f) {
		this.f = f;
	}
	public String getSl() {
		return sl;
	}
	public void setSl(String sl) {
		this.sl = sl;
	}
	public String getSc() {
		return sc;
	}
	public void setSc(String sc) {
		this.sc = sc;
	}

}
