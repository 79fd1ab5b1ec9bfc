/*
 * Holds a category name; Serializable so it can travel as an Intent extra.
 */
package pelneTec.Bhajan.Videos.model;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    public String name;
}
