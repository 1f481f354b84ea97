/*
 * Holds one list row's strings for three adapters. Which fields are filled depends on the
 * constructor used; the others stay null until a setter runs. Each adapter reads only the getters
 * that match how its entries were built.
 */
package galrovex.jiushiqing.entity;

/**
 * 列表项：首页店铺、最新动态和名医共用。
 * 五个参数：首页 (picture, title, star, content, people)，最新动态 (picture, title, time, content, url)；
 * 第五个参数由 getOrderNumber() 取回。六个参数：名医 (picture, name, star, position, organization, merit)。
 * setName 存的是 userid（店铺或医生的 id），名字在 title 里。
 */
public class HomeData {
	private String picture;
	private String title;
	private String star;
	private String content;
	private String orderNumber;
	private String position;
	private String organization;
	private String merit;
	private String nameid;
	/**
	 * The field called name is filled by setName and read back by getName.
	 */
	private String name;
	/**
	 * lat and lng are stored as strings through setters only; this class has no getter for them.
	 */
	private String lat;
	private String lng;
	/**
	 * Filled only by setSpeciality; HomeListAdapternew shows it as the distance.
	 */
	private String speciality;

	/**
	 * After this constructor, position, organization and merit stay null.
	 */
	public HomeData(String picture, String title, String star, String content, String orderNumber) {
		this.picture = picture;
		this.title = title;
		this.star = star;
		this.content = content;
		this.orderNumber = orderNumber;
	}

	/**
	 * Both constructors take only Strings, so Java picks one by argument count: any call with five
	 * strings lands on the first. After this one, content and orderNumber stay null.
	 */
	public HomeData(String picture, String title, String star, String position, String organization, String merit) {
		this.picture = picture;
		this.title = title;
		this.star = star;
		this.position = position;
		this.organization = organization;
		this.merit = merit;
	}

	public String getPicture() {
		return picture;
	}

	public String getTitle() {
		return title;
	}

	public String getStar() {
		return star;
	}

	public String getContent() {
		return content;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getPosition() {
		return position;
	}

	public String getOrganization() {
		return organization;
	}

	public String getMerit() {
		return merit;
	}

	public void setNameid(String nameid) {
		this.nameid = nameid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}
}
