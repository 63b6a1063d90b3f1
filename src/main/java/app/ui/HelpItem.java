/*
 * A name and description pair that HelpRepairAdapter shows as one row.
 */
package app.ui;

public class HelpItem {
   public String name, description;
   public HelpItem(String name, String description) {
      super();	  
	  this.name = name;
	  this.description = description;
   }
}
