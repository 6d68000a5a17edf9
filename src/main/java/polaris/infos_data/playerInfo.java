/*
 * Holds one player's profile as plain strings plus an optional Bitmap, with a getter and setter
 * per field and a toString that renders a labelled multi-line summary. playerInfoHandler creates
 * an instance for each "row" element and fills most string fields from same-named child tags, with
 * "enname" going to ename. The team and photo fields are set only through their setters.
 */
package polaris.infos_data;

import android.graphics.Bitmap;

//球员类
public class playerInfo {
	private String name=null;//中文名
	private String ename=null;//英文名
	/**
	 * Filled from the "tx" tag by playerInfoHandler; toString does not print it.
	 */
	private String tx=null;
	private String xh=null;//号码
	private String wz=null;//位置
	private String sr=null;//生日
	private String nl=null;//年龄
	private String csd=null;//出生地
	private String byxx=null;//毕业学校
	private String sg=null;//身高
	private String tz=null;//体重
	private String jrnba=null;//进入NBA时间
	private String nbaql=null;//NBA球龄
	private String sbqk=null;//伤病情况
	private String tsqk=null;//停赛情况
	private String xxqk=null;//选秀情况
	private String sjzgf=null;//赛季最高分
	private String syzgf=null;//生涯最高分
	/**
	 * Like tx, tid and url come from same-named tags and are not printed by toString.
	 */
	private String tid=null;
	private String url=null;
	/**
	 * No handler shown sets this; it stays null until setPhoto is called.
	 */
	private Bitmap photo=null;
	/**
	 * Printed third by toString but not filled by playerInfoHandler, so it reads "null" unless
	 * setTeam is called.
	 */
	private String team=null;
	
	@Override
	public String toString(){
		// Any field still null is rendered as the text "null" by string concatenation, e.g.
		// "号码：null". Every line, including the last, ends in a newline, and the labels follow a
		// fixed order that differs from the field order.
		return "姓名："+name+"\n"+
		        "英文名："+ename+"\n"+
		        "球队："+team+"\n"+
		        "号码："+xh+"\n"+
		        "位置："+wz+"\n"+
		        "生日："+sr+"\n"+
		        "年龄："+nl+"\n"+
		        "身高："+sg+"\n"+
		        "体重："+tz+"\n"+
		        "出生地："+csd+"\n"+
		        "毕业学校："+byxx+"\n"+
		        "NBA球龄："+nbaql+"\n"+
		        "进入NBA时间："+jrnba+"\n"+
		        "伤病情况："+sbqk+"\n"+
		        "停赛情况："+tsqk+"\n"+
		        "选秀情况："+xxqk+"\n"+
		        "赛季最高分："+sjzgf+"\n"+
		        "生涯最高分："+syzgf+"\n";
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getTx() {
		return tx;
	}
	public void setTx(String tx) {
		this.tx = tx;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
	public String getWz() {
		return wz;
	}
	public void setWz(String wz) {
		this.wz = wz;
	}
	public String getSr() {
		return sr;
	}
	public void setSr(String sr) {
		this.sr = sr;
	}
	public String getNl() {
		return nl;
	}
	public void setNl(String nl) {
		this.nl = nl;
	}
	public String getCsd() {
		return csd;
	}
	public void setCsd(String csd) {
		this.csd = csd;
	}
	public String getByxx() {
		return byxx;
	}
	public void setByxx(String byxx) {
		this.byxx = byxx;
	}
	public String getSg() {
		return sg;
	}
	public void setSg(String sg) {
		this.sg = sg;
	}
	public String getTz() {
		return tz;
	}
	public void setTz(String tz) {
		this.tz = tz;
	}
	public String getJrnba() {
		return jrnba;
	}
	public void setJrnba(String jrnba) {
		this.jrnba = jrnba;
	}
	public String getNbaql() {
		return nbaql;
	}
	public void setNbaql(String nbaql) {
		this.nbaql = nbaql;
	}
	public String getSbqk() {
		return sbqk;
	}
	public void setSbqk(String sbqk) {
		this.sbqk = sbqk;
	}
	public String getTsqk() {
		return tsqk;
	}
	public void setTsqk(String tsqk) {
		this.tsqk = tsqk;
	}
	public String getXxqk() {
		return xxqk;
	}
	public void setXxqk(String xxqk) {
		this.xxqk = xxqk;
	}
	public String getSjzgf() {
		return sjzgf;
	}
	public void setSjzgf(String sjzgf) {
		this.sjzgf = sjzgf;
	}
	public String getSyzgf() {
		return syzgf;
	}
	public void setSyzgf(String syzgf) {
		this.syzgf = syzgf;
	}
	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public Bitmap getPhoto() {
		return photo;
	}
	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	
}
