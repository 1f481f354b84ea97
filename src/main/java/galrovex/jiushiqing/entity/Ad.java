/*
 * An immutable pair read by MoreGrideAdapter: image is a resource id for setImageResource, title
 * is the label.
 */
package galrovex.jiushiqing.entity;

/** “我的”页面格子的一项：图标和标题。 */
public class Ad {
	private int image;
	private String title;

	public Ad(int image, String title) {
		this.image = image;
		this.title = title;
	}

	public int getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
