/*
 * Holds one team's profile as strings plus a list of player entries, with a getter and setter per
 * field and a toString for display. teamInfoHandler creates one per "row" element, fills each
 * string field from the same-named tag, and attaches a list built from "player" tags.
 */
package polaris.infos_data;

import java.util.List;

//球队类
public class teamInfo {
	private String id=null;//ID
	private String name=null;//队名
	private String cs=null;//城市
	private String fq=null;//分区
	private String lb=null;//老板
	private String qc=null;//球场
	private String zgjs=null;//总冠军数
	private String dqpm=null;//当前排名
	private String zjlcn=null;//中文教练
	private String zjlen=null;//英文教练
	private String zjlsr=null;//教练生日
	/**
	 * zgry and fzls arrive here with each "<br>" already turned into a space by teamInfoHandler.
	 */
	private String zgry=null;//最高荣誉
	private String fzls=null;//发展历史
	/**
	 * The setter stores the given list itself, so later changes to that list show here; it stays
	 * null if no "teamplayer" element was read.
	 */
	private List<String> teamplayer=null;//队员
	
	@Override
	public String toString(){
		// id and teamplayer are not printed, and null fields show as "null". Unlike the other
		// lines, the last one has no trailing newline.
		return "队名："+name+"\n"+
			   "所在城市："+cs+"\n"+
			   "所在分区："+fq+"\n"+
			   "老板："+lb+"\n"+
			   "球场："+qc+"\n"+
			   "总冠军数："+zgjs+"\n"+
			   "当前排名："+dqpm+"\n"+
			   "主教练中文名："+zjlcn+"\n"+
			   "主教练英文名："+zjlen+"\n"+
			   "主教练生日："+zjlsr+"\n"+
			   "最高荣誉："+zgry+"\n"+
			   "发展历史："+fzls;
	}
	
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
	public String getCs() {
		return cs;
	}
	public void setCs(String cs) {
		this.cs = cs;
	}
	public String getFq() {
		return fq;
	}
	public void setFq(String fq) {
		this.fq = fq;
	}
	public String getLb() {
		return lb;
	}
	public void setLb(String lb) {
		this.lb = lb;
	}
	public String getQc() {
		return qc;
	}
	public void setQc(String qc) {
		this.qc = qc;
	}
	public String getZgjs() {
		return zgjs;
	}
	public void setZgjs(String zgjs) {
		this.zgjs = zgjs;
	}
	public String getDqpm() {
		return dqpm;
	}
	public void setDqpm(String dqpm) {
		this.dqpm = dqpm;
	}
	public String getZjlcn() {
		return zjlcn;
	}
	public void setZjlcn(String zjlcn) {
		this.zjlcn = zjlcn;
	}
	public String getZjlen() {
		return zjlen;
	}
	public void setZjlen(String zjlen) {
		this.zjlen = zjlen;
	}
	public String getZjlsr() {
		return zjlsr;
	}
	public void setZjlsr(String zjlsr) {
		this.zjlsr = zjlsr;
	}
	public String getZgry() {
		return zgry;
	}
	public void setZgry(String zgry) {
		this.zgry = zgry;
	}
	public String getFzls() {
		return fzls;
	}
	public void setFzls(String fzls) {
		this.fzls = fzls;
	}

	public List<String> getTeamplayer() {
		return teamplayer;
	}

	public void setTeamplayer(List<String> teamplayer) {
		this.teamplayer = teamplayer;
	}

}
