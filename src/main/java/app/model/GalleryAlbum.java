/*
 * Plain holder for one album; the constructor stores the given lists by reference.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One photo album of the gallery: url holds its date, topics the full-size image URLs and items
 * their thumbnails.
 * Serializable, and its String and ArrayList fields are serializable too, so instances can go into
 * an Intent extra.
 */
public class GalleryAlbum implements Serializable {
    public String title;
    public String url;
    /**
     * The empty-list initializers are always overwritten by the constructor, so a null argument
     * leaves the field null.
     */
    public ArrayList<String> topics = new ArrayList<>();
    public ArrayList<String> items = new ArrayList<>();

    public GalleryAlbum(String title, String url, ArrayList<String> topics, ArrayList<String> items) {
        this.title = title;
        this.url = url;
        this.topics = topics;
        this.items = items;
    }
}
