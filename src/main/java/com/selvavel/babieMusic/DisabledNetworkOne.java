/*
 * Non-final ad network stub whose overrides are all final: isLoaded, tryShow and showAd return
 * false and getPriority returns 0, so it never shows an ad.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DisabledNetworkOne extends AdNetworkBase {

	  @Override
	  protected final boolean isLoaded() {
	    return false;
	  }
	  
	  @Override
	  protected final boolean tryShow(Activity activity, View parent) {
	    return false;
	  }
	  
	  @Override
	  public final boolean showAd(Activity activity, ViewGroup parentView, AdRequest request) {
	    return false;
	  }
	  
	  @Override
	  protected final int getPriority()
	  {
	    return 0;
	  }
}
