/*
 * Keeps one numeric identifier string per named account in public static fields.
 */
package polaris.weibo.constant;

public class ConstantInfo {
	static public String SUNQUN="1156966391";
	static public String YUJIA="1470110647";
	static public String YIJIANLIAN="1380274560";
	static public String NBA="1883881851";
	static public String SINANBA="1736329970";
	static public String ILOVENBA="1922114483";
	static public String NBASHIKONG="1280007372";
	static public String NBASAIXUN="1831170590";
	
}
