package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the outside ad networks (ad services are not rebuilt here): never has an ad, shows
 * nothing and reports priority 0.
 */
public abstract class AdNetworkStandIn extends AdNetworkBase {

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
