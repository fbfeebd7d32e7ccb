/*
 * One configured search hint word with its type, id and display position. Instances sort by
 * ascending position, which SearchHintProvider uses to order the words.
 */
package app.bookmark;

public class SearchHintWord implements Comparable{

    public String word;
    public String type;
    public String wordId;
    public int position;

    public SearchHintWord(String word, String type, String wordId, int position) {
        this.word = word;
        this.type = type;
        this.wordId = wordId;
        this.position = position;
    }

    /**
     * Raw Comparable: an argument that is not a SearchHintWord throws ClassCastException, and
     * equal positions compare as 0.
     */
    @Override
    public int compareTo(Object o) {
        SearchHintWord otherItem = (SearchHintWord) o;
        if (this.position > otherItem.position) {
            return 1;
        } else if (this.position < otherItem.position) {
            return -1;
        } else {
            return 0;
        }
    }
}
