package app.presskit.main.issue;

/**
 * The issue whose audio is open, as the songs home shows it. MediaService fills {@link #current}
 * from what AudioActivity hands it (description, name, title colour, date, number, title ref and
 * issue key).
 */
public final class Issue {

    public static Issue current = new Issue();

    private String description = "";
    private String name = "";
    private String color = "";
    private String date = "";
    private String number = "";
    private String titleId = "";
    private String issueId = "";

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    /** Unix seconds as text. */
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /** The title's ref (the cover host's title id). */
    public String getTitleId() { return titleId; }
    public void setTitleId(String titleId) { this.titleId = titleId; }
    /** The issue's key (the cover host's issue id). */
    public String getIssueId() { return issueId; }
    public void setIssueId(String issueId) { this.issueId = issueId; }
}
