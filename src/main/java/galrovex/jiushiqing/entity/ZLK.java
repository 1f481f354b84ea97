/*
 * Plain data holder for a title string and a Util string, with public fields and matching getters
 * and setters.
 */
package galrovex.jiushiqing.entity;

public class ZLK {
	public String Title;
	public String Util;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUtil() {
		return Util;
	}
	public void setUtil(String util) {
		Util = util;
	}
	
}
