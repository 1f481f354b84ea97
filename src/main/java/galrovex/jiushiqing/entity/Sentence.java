/*
 * An immutable headline for VerticalScrollTextView, which reads only getTitle(); index is carried
 * along for the caller.
 */
package galrovex.jiushiqing.entity;

/** 首页竖向滚动的一条标题。 */
public class Sentence {
	private int index;
	private String title;

	public Sentence(int index, String title) {
		this.index = index;
		this.title = title;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}
}
