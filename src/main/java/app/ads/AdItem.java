/*
 * Holds one locally stored ad, with public fields and setters for its id, title, logo URL,
 * description and target package or URL.
 */
package app.ads;

public class AdItem {
  public String id;
  public String packetName;
  public String title;
  public String logoUrl;
  public String description;
  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  /**
   * Writes packetName, the value AdsManager passes to AdClickTracker as the click target.
   */
  public void setPackageName(String packetName) {
    this.packetName = packetName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

}
