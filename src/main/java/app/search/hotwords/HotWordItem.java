/*
 * Mutable holder for one hot word's text, plus its row, its column and attached data.
 */
package app.search.hotwords;

public class HotWordItem {
	public String text;
	public int row;
	public int column;
	public Object data;

	public HotWordItem(String text) {
		this.text = text;
	}
}
