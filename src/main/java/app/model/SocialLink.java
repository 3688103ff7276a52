/*
 * Plain holder for a social link's display name, target URL and icon image URL.
 */
package app.model;

public class SocialLink {
    public String name;
    public String url;
    public String iconUrl;

    public SocialLink(String name, String url, String iconUrl) {
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
    }
}
