/*
 * A plain holder that pairs an image address with a display name.
 */
package pelneTec.Bhajan.Videos.model;

public class ImageModel {
    public String image;
    public String name;
}
