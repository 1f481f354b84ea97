/*
 * An immutable record made from one JSON object by ShopAlliance or ShopHomepage. getId() is both
 * the key ShopHomepage stores it under and the id ShopAlliance passes to the shop page.
 */
package galrovex.jiushiqing.entity;

/** 店铺（Data.DIANPUMAP）或医师（Data.YISHIMAP）。 */
public class Shop {
	private String id;
	private String name;
	private String picture;
	private String content;

	public Shop(String id, String name, String picture, String content) {
		this.id = id;
		this.name = name;
		this.picture = picture;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}
}
