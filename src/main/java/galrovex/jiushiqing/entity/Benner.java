/*
 * An immutable banner read by TopViewPagerAdapter: image goes to the image loader, and url goes to
 * Web on tap.
 */
package galrovex.jiushiqing.entity;

/** 首页顶部广告条的一项：图片地址和点击打开的网页。 */
public class Benner {
	private String image;
	private String url;

	public Benner(String image, String url) {
		this.image = image;
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
