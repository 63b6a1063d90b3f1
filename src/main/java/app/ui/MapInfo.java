/*
 * A plain holder for one map's listing data, filled once in the constructor and read by
 * MapListAdapter through its getters.
 */
package app.ui;

public class MapInfo {

   public String multiWorldName;
   public String title;
   public String description;
   public int mapId;
   public int imageCount;
   /**
    * A boxed Double that MapListAdapter unboxes with floatValue, so it must be non-null.
    */
   public Double rating;
   /**
    * Passed to ImageSetCache.loadImageSet as the max-age argument, together with imageCount.
    */
   public int imagesMaxAge;
   public boolean locked;
   /**
    * Shown only while the map is locked, and a cost of 0 is shown as FREE in the map list.
    */
   public int creditCost;

   public int getImagesMaxAge() {
	   return imagesMaxAge;
   }

   public boolean isLocked() {
	   return locked;
   }

   public int getMapId() {
	   return mapId;
   }

   public int getImageCount() {
	   return imageCount;
   }

   public Double getRating() {
	   return rating;
   }

   public String getMultiWorldName() {
	   return multiWorldName;
   }

   public String getDescription() {
	   return description;
   }

   public String getTitle() {
	   return title;
   }

   public int getCreditCost() {
	   return creditCost;
   }

   public MapInfo(int mapId, String multiWorldName, String title, Double rating, String description, int imageCount, int imagesMaxAge, boolean locked, int creditCost) {
		this.mapId = mapId;
	    this.multiWorldName = multiWorldName;
		this.title = title;
	    this.rating = rating;
		this.description = description;
		this.imageCount = imageCount;
		this.imagesMaxAge = imagesMaxAge;
		this.locked = locked;
		this.creditCost = creditCost;
   }

}
