/*
 * A plain holder for one item. The five-argument constructor fills every field, while the empty
 * constructor leaves all of them null until setPicture, setTitle and setContent run. huanxin and
 * userid have no setters, so only the full constructor sets them.
 */
package galrovex.jiushiqing.entity;

/** 视光医院的医生、资讯或视频。 */
public class SightHospData {
	private String picture;
	private String huanxin;
	private String userid;
	private String title;
	private String content;

	public SightHospData() {
	}

	public SightHospData(String picture, String huanxin, String userid, String title, String content) {
		this.picture = picture;
		this.huanxin = huanxin;
		this.userid = userid;
		this.title = title;
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getHuanxin() {
		return huanxin;
	}

	public String getUserid() {
		return userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
