/*
 * Holds one schedule entry as six strings, with getters, setters and a toString that lays them out
 * on two lines.
 */
package polaris.infos_data;

//赛程类
public class scInfo {
	private String zt=null;//赛程状态
	private String kd=null;//客队名
	private String bf=null;//比分
	private String zd=null;//主队名
	private String sj=null;//时间
	private String zb=null;//转播
	
	@Override
	public String toString(){
		// Fields are joined by two spaces, and an unset field prints as "null", e.g. "null  A
		// null  B  null" when only the two team names are set.
		return sj+"  "+kd+"  "+bf+"  "+zd+"  "+zt+"\n"+
		       "转播:"+zb+"\n";
	}

	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	public String getKd() {
		return kd;
	}
	public void setKd(String kd) {
		this.kd = kd;
	}
	public String getBf() {
		return bf;
	}
	public void setBf(String bf) {
		this.bf = bf;
	}
	public String getZd() {
		return zd;
	}
	public void setZd(String zd) {
		this.zd = zd;
	}
	public String getSj() {
		return sj;
	}
	public void setSj(String sj) {
		this.sj = sj;
	}
	public String getZb() {
		return zb;
	}
	public void setZb(String zb) {
		this.zb = zb;
	}

}
