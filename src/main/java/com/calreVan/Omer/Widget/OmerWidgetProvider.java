/*
 * Default widget provider binding its own class to the shared omer_widget layout.
 */
package com.calreVan.Omer.Widget;

import com.calreVan.Omer.R;

public class OmerWidgetProvider extends BaseOmerWidgetProvider {
	
	  public OmerWidgetProvider() {
		super();
		myClass = OmerWidgetProvider.class;
		remoteViewId = R.layout.omer_widget;
	  }
	  

}
