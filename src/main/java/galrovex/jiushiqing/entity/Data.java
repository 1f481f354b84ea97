/*
 * Static fields hold state that the app's screens share without passing it between them: login and
 * session values, a default latitude and longitude, and lists and maps of content loaded from the
 * server. Nothing here loads or resets the values; other classes read and write them directly.
 * Dynamic, for example, appends parsed news items to dynamic and passes beanner to its banner
 * pager.
 */
package galrovex.jiushiqing.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data {

	public static String Address;//地址
    public static int poth;//是否带图
	public static String BANBEN="";//当前版本号
	public static String user="";//当前用户名
	/**
	 * Default coordinates that hold until other code assigns new ones.
	 */
	public static double lat = 36.13;//纬度
    public static double lng =124.31;//经度
    public static boolean userlean=false;//判断是否登录
    public static boolean yanzheng = false;//判断验证码是否正确
    /**
     * Dynamic hands this same list to its pager adapter and its ScrollTask, so both see any later
     * change to it.
     */
    public static  List<Benner>beanner  = new ArrayList<Benner>();//首页顶部广告条
	public static List<SightHospData> USERLIST = new ArrayList<SightHospData>();//轮播条集合
	public static List<HomeData>list=new ArrayList<HomeData>();//首页列表集合
	public static List<HomeData>listuser=new ArrayList<HomeData>();//用户相关集合
    /**
     * Dynamic.analysi appends to this list without clearing it, so each response adds entries
     * after the ones already there.
     */
    public static List<HomeData>dynamic=new ArrayList<HomeData>();//最新动态集合
    public static List<SightHospData>zixunList=new ArrayList<SightHospData>();//资讯
    public static List<SightHospData>videoList=new ArrayList<SightHospData>();//视频
	public static List<WenDa> da = new ArrayList<WenDa>();//百科问答
	public static Map<String, Shop>YISHIMAP=new HashMap<String, Shop>();//药师服务
	public static Map<String, List<Shop>>YISHIPINGLUN=new HashMap<String, List<Shop>>();//药师服务
	public static Map<String, Shop>DIANPUMAP=new HashMap<String, Shop>();//店铺服务
	public static Map<String, List<Shop>>DIANPUIMG=new HashMap<String, List<Shop>>();//店铺服务图片
	public static Map<String, List<String>>DIANPUPIC=new HashMap<String, List<String>>();//店铺服务图片链接
	public static Map<String, List<Shop>>DIANPUPINGLUN=new HashMap<String, List<Shop>>();//店铺服务评论
	public static Map<String, String>XIUGAI=new HashMap<String, String>();//修改个人信息
	public static Shop data;//我（药师，店铺服务）
	public static String Huser;//用户
	public  static boolean pan=true;
	public static boolean duan=true;
	public static List<String> stringlist = new ArrayList<String>();//长字条集合
	public static List<Sentence> listSentence = new ArrayList<Sentence>();
	public static List<String> listUrl = new ArrayList<String>();

}
