package history;

/**
 * One row of the browsing history; a row titled "Date" is a date header carrying only its date.
 */
public class HistoryEntry {
    public int id;
    public String title;
    public String url;
    public String date;

    public HistoryEntry(int id, String title, String url, String date) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.date = date;
    }
}
