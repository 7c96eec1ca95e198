/*
 * Ad network stub that does nothing: isLoaded, tryShow and showAd always return false and
 * getPriority returns 0, so no ad is ever shown through it.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledNetworkFive extends AdNetworkBase {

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
