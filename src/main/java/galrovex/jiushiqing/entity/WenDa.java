package galrovex.jiushiqing.entity;

/** 百科问答：提问人和问题，回答人和回答。 */
public class WenDa {
	private String name;
	private String content;
	private String name1;
	private String content1;

	/**
	 * Parameter and field names are crossed: name1 is the asker and fills name, while name2 is the
	 * answerer and fills name1, so getName1() returns the answerer.
	 */
	public WenDa(String name1, String issue, String name2, String answer) {
		this.name = name1;
		this.content = issue;
		this.name1 = name2;
		this.content1 = answer;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getName1() {
		return name1;
	}

	public String getContent1() {
		return content1;
	}
}
