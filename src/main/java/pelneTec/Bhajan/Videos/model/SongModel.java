/*
 * Declares an empty class with no fields and no methods.
 */
package pelneTec.Bhajan.Videos.model;

public class SongModel {
}
