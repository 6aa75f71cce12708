/*
 * Widget provider variant that reports its own class and uses the omer_widget layout.
 */
package com.calreVan.Omer.Widget;

import com.calreVan.Omer.R;

public class LargeOmerWidgetProvider extends BaseOmerWidgetProvider {
	
	  public LargeOmerWidgetProvider() {
		super();
		myClass = LargeOmerWidgetProvider.class;
		remoteViewId = R.layout.omer_widget;
	  }
	  

}
