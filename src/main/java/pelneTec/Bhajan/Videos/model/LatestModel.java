package pelneTec.Bhajan.Videos.model;

/**
 * One video row of the lists; songId is the server's id, id its index within its page.
 */
public class LatestModel {
    public String id;
    public String songId;
    public String title;
    public String image;
    public String path;
    public String description;
    public String short_desc;
}
