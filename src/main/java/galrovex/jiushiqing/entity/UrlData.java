/*
 * Endpoint strings built by joining a private base prefix to each path when the class is first
 * loaded. Changing the base moves every endpoint built on it, except SHOPURL, which names its own
 * host.
 */
package galrovex.jiushiqing.entity;

public class UrlData {
	/**
	 * Private, so callers use the joined constants below rather than the bare prefix.
	 */
	private static String url="http://www.pharmacy-app.example/";
    public static String bennerUrl=url+"api/banner.jsp";//广告条
    /**
     * Dynamic.request posts an empty parameter map to this address.
     */
    public static String HomeData=url+"api/home.jsp";//首页
    public static String yanzheng = url+"sendMsg/";//短信验证码
    public static String SightHospitalURL=url+"api/shiguang.jsp";//轮播条
    public static String MOREdatum=url+"a/my/information";//个人信息(POST)
    public static String guanyu=url+"api/item_1253.html";
    //最新动态
    public static String DYNAMICdata=url+"api/zixun.jsp";
    //联盟
    public static String SHOPALLIANCEdata=url+"api/lianmeng.jsp";
    public static String SHOPURL = "http://shop.pharmacy-app.example/getSession.jsp?userid=";//护眼商城，后接 Data.user
    public static String PHOTO = url+"photo/index.jsp?userid=";//相册，后接 Data.user
    public static String SHIPURL=url+"api/zc.jsp";
    public static String Register= url+"a/usera/newReg";//注册
    public static String Login = url+"a/usera/login";//登录
    public static String FAMOUSDOCTOR = url+"api/moredoctor.jsp";//名医更多
    public static String REPOSITORY=url+"api/knowledge.jsp";//药物百科
    public static String EDUCATION=url+"api/education.jsp";//药物教育
    public static String SHOP=url+"api/shop.jsp";//店铺服务
    public static String PHYSICIAN=url+"api/doctor.jsp";//名医
    public static String XUNGAI=url+"a/common/data";//修改信息
    public static String FANKUI=url+"a/discover/wenti";//反馈
    /**
     * Ends with an empty rid parameter, so callers append the record id directly to the string.
     */
    public static String DIANPUPINGJIA=url+"pingjia/pingjia.jsp?c_type=4831&rid=";//店铺评价
    public static String YISHIINGJIA=url+"pingjia/pingjia.jsp?c_type=5930&rid=";//药师评价
    /**
     * Has the same value as YISHIPING; both kinds of review are posted to one endpoint.
     */
    public static String DIANPUPING=url+"api/pingjia.jsp";//正式发布店铺评价
    public static String YISHIPING=url+"api/pingjia.jsp";//正式发布药师评价
}
