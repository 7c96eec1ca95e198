/*
 * Relays Activity lifecycle events to a fixed roster of ad network objects, and picks fallback
 * networks when an ad slot needs filling. Every network reference and the fallback index are
 * static, so all manager instances and every Activity share one roster and one position.
 * dispatchCreate, dispatchResume and dispatchPause call the same hook on each non-null network in
 * the same fixed order. resetFallbackIndex rewinds the position. getNextFallbackNetwork advances
 * it, links any chosen network back to this manager, and asks that network to show itself inside a
 * view found under the given parent.
 */
package com.selvavel.babieMusic;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager implements FallbackController
{
  /**
   * Position in the fallback sequence, where 0 means no fallback has been tried yet;
   * getNextFallbackNetwork raises it by one before each search, so the first search starts at 1.
   */
  private static int currentFallbackIndex = 0;

  /**
   * Network references start as null and each dispatch method skips a null one, so a network takes
   * part in lifecycle events only once an instance has been stored here.
   */
  private static AdNetworkAlpha alphaNetwork = null;
  private static AdNetworkBravo bravoNetwork = null;
  private static AdNetworkCharlie charlieNetwork = null;
  private static AdNetworkDelta deltaNetwork = null;
  private static DisabledNetworkOne disabledNetworkOne = null;
  private static AdNetworkEcho echoNetwork = null;
  private static AdNetworkFoxtrot foxtrotNetwork = null;
  private static AdNetworkGolf golfNetwork = null;
  private static DisabledNetworkFour disabledNetworkFour = null;
  private static AdNetworkHotel hotelNetwork = null;
  private static DisabledNetworkFive disabledNetworkFive = null;
  private static AdNetworkIndia indiaNetwork = null;
  private static DisabledNetworkThree disabledNetworkThree = null;
  private static DisabledNetworkTwo disabledNetworkTwo = null;
  private static AdNetworkJuliet julietNetwork = null;

  /**
   * Compile-time constants that decide the value of maxFallbackIndex and the branch test inside
   * the fallback search.
   */
  private static final boolean debugFlag = false;
  private static final boolean testFlag = false;
  /**
   * Highest index the fallback search visits: with both flags false this is Math.max(0, 9) = 9, so
   * a search started from 1 covers indexes 1 through 9.
   */
  private static final int maxFallbackIndex = Math.max((debugFlag ? 1 : 0), testFlag ? 9 : 9);

  /**
   * Calls onCreate on each stored network, alpha first and juliet last; resume and pause use the
   * same order.
   */
  static void dispatchCreate(Activity activity)
  {
    if (alphaNetwork != null) {
      alphaNetwork.onCreate(activity);
    }

    if (bravoNetwork != null) {
      bravoNetwork.onCreate(activity);
    }

    if (charlieNetwork != null) {
      charlieNetwork.onCreate(activity);
    }

    if (deltaNetwork != null) {
      deltaNetwork.onCreate(activity);
    }

    if (disabledNetworkOne != null) {
      disabledNetworkOne.onCreate(activity);
    }

    if (echoNetwork != null) {
      echoNetwork.onCreate(activity);
    }

    if (foxtrotNetwork != null) {
      foxtrotNetwork.onCreate(activity);
    }

    if (golfNetwork != null) {
      golfNetwork.onCreate(activity);
    }

    if (disabledNetworkFour != null) {
      disabledNetworkFour.onCreate(activity);
    }

    if (hotelNetwork != null) {
      hotelNetwork.onCreate(activity);
    }

    if (disabledNetworkFive != null) {
      disabledNetworkFive.onCreate(activity);
    }

    if (indiaNetwork != null) {
      indiaNetwork.onCreate(activity);
    }

    if (disabledNetworkThree != null) {
      disabledNetworkThree.onCreate(activity);
    }

    if (disabledNetworkTwo != null) {
      disabledNetworkTwo.onCreate(activity);
    }

    if (julietNetwork != null)
      julietNetwork.onCreate(activity);
  }

  static void checkNetworksLoaded()
  {
    if (alphaNetwork != null) {
      AdNetworkAlpha network = alphaNetwork;
    }
    if (bravoNetwork != null) {
      AdNetworkBravo network = bravoNetwork;
    }
    if (charlieNetwork != null) {
      AdNetworkCharlie network = charlieNetwork;
    }
    if (deltaNetwork != null) {
      AdNetworkDelta network = deltaNetwork;
    }
    if (disabledNetworkOne != null) {
      DisabledNetworkOne network = disabledNetworkOne;
    }
    if (echoNetwork != null) {
      AdNetworkEcho network = echoNetwork;
    }
    if (foxtrotNetwork != null) {
      AdNetworkFoxtrot network = foxtrotNetwork;
    }
    if (golfNetwork != null) {
      AdNetworkGolf network = golfNetwork;
    }
    if (disabledNetworkFour != null) {
      DisabledNetworkFour network = disabledNetworkFour;
    }
    if (hotelNetwork != null) {
      AdNetworkHotel network = hotelNetwork;
    }
    if (disabledNetworkFive != null) {
      DisabledNetworkFive network = disabledNetworkFive;
    }
    if (indiaNetwork != null) {
      AdNetworkIndia network = indiaNetwork;
    }
    if (disabledNetworkThree != null) {
      DisabledNetworkThree network = disabledNetworkThree;
    }
    if (disabledNetworkTwo != null) {
      DisabledNetworkTwo network = disabledNetworkTwo;
    }
    if (julietNetwork != null) {
      AdNetworkJuliet network = julietNetwork;
    }
  }

  /**
   * Forwards onResume to every non-null network in the same order as dispatchCreate.
   */
  static void dispatchResume(Activity activity)
  {
    if (alphaNetwork != null) {
      alphaNetwork.onResume(activity);
    }

    if (bravoNetwork != null) {
      bravoNetwork.onResume(activity);
    }

    if (charlieNetwork != null) {
      charlieNetwork.onResume(activity);
    }

    if (deltaNetwork != null) {
      deltaNetwork.onResume(activity);
    }

    if (disabledNetworkOne != null) {
      disabledNetworkOne.onResume(activity);
    }

    if (echoNetwork != null) {
      echoNetwork.onResume(activity);
    }

    if (foxtrotNetwork != null) {
      foxtrotNetwork.onResume(activity);
    }

    if (golfNetwork != null) {
      golfNetwork.onResume(activity);
    }

    if (disabledNetworkFour != null) {
      disabledNetworkFour.onResume(activity);
    }

    if (hotelNetwork != null) {
      hotelNetwork.onResume(activity);
    }

    if (disabledNetworkFive != null) {
      disabledNetworkFive.onResume(activity);
    }

    if (indiaNetwork != null) {
      indiaNetwork.onResume(activity);
    }

    if (disabledNetworkThree != null) {
      disabledNetworkThree.onResume(activity);
    }

    if (disabledNetworkTwo != null) {
      disabledNetworkTwo.onResume(activity);
    }

    if (julietNetwork != null)
      julietNetwork.onResume(activity);
  }

  static void checkNetworksReady()
  {
    if (alphaNetwork != null) {
      AdNetworkAlpha network = alphaNetwork;
    }
    if (bravoNetwork != null) {
      AdNetworkBravo network = bravoNetwork;
    }
    if (charlieNetwork != null) {
      AdNetworkCharlie network = charlieNetwork;
    }
    if (deltaNetwork != null) {
      AdNetworkDelta network = deltaNetwork;
    }
    if (disabledNetworkOne != null) {
      DisabledNetworkOne network = disabledNetworkOne;
    }
    if (echoNetwork != null) {
      AdNetworkEcho network = echoNetwork;
    }
    if (foxtrotNetwork != null) {
      AdNetworkFoxtrot network = foxtrotNetwork;
    }
    if (golfNetwork != null) {
      AdNetworkGolf network = golfNetwork;
    }
    if (disabledNetworkFour != null) {
      DisabledNetworkFour network = disabledNetworkFour;
    }
    if (hotelNetwork != null) {
      AdNetworkHotel network = hotelNetwork;
    }
    if (disabledNetworkFive != null) {
      DisabledNetworkFive network = disabledNetworkFive;
    }
    if (indiaNetwork != null) {
      AdNetworkIndia network = indiaNetwork;
    }
    if (disabledNetworkThree != null) {
      DisabledNetworkThree network = disabledNetworkThree;
    }
    if (disabledNetworkTwo != null) {
      DisabledNetworkTwo network = disabledNetworkTwo;
    }
    if (julietNetwork != null) {
      AdNetworkJuliet network = julietNetwork;
    }
  }

  /**
   * Forwards onPause to every non-null network, in the same order as create and resume.
   */
  static void dispatchPause(Activity activity)
  {
    if (alphaNetwork != null) {
      alphaNetwork.onPause(activity);
    }

    if (bravoNetwork != null) {
      bravoNetwork.onPause(activity);
    }

    if (charlieNetwork != null) {
      charlieNetwork.onPause(activity);
    }

    if (deltaNetwork != null) {
      deltaNetwork.onPause(activity);
    }

    if (disabledNetworkOne != null) {
      disabledNetworkOne.onPause(activity);
    }

    if (echoNetwork != null) {
      echoNetwork.onPause(activity);
    }

    if (foxtrotNetwork != null) {
      foxtrotNetwork.onPause(activity);
    }

    if (golfNetwork != null) {
      golfNetwork.onPause(activity);
    }

    if (disabledNetworkFour != null) {
      disabledNetworkFour.onPause(activity);
    }

    if (hotelNetwork != null) {
      hotelNetwork.onPause(activity);
    }

    if (disabledNetworkFive != null) {
      disabledNetworkFive.onPause(activity);
    }

    if (indiaNetwork != null) {
      indiaNetwork.onPause(activity);
    }

    if (disabledNetworkThree != null) {
      disabledNetworkThree.onPause(activity);
    }

    if (disabledNetworkTwo != null) {
      disabledNetworkTwo.onPause(activity);
    }

    if (julietNetwork != null)
      julietNetwork.onPause(activity);
  }

  static void placeholder()
  {
  }

  /**
   * Rewinds the shared fallback position so the next getNextFallbackNetwork call begins its search
   * at index 1 again.
   */
  @Override
  public final void resetFallbackIndex()
  {
    currentFallbackIndex = 0;
  }

  /**
   * Advances the shared fallback position and looks for a network from there up to
   * maxFallbackIndex. If one is chosen, it is wired to this manager and tries to show itself in a
   * child of parent that is located by its priority.
   */
  @Override
  public final void getNextFallbackNetwork(Activity activity, View parent)
  {
    // Without a parent there is nowhere to place an ad, so the call returns before the index is
    // advanced.
    if (parent == null) {
      return;
    }
    AdNetworkBase network = null;
    // The index moves past the current network before the search starts.
    currentFallbackIndex++;
    // Scans from the new position to maxFallbackIndex. A match stores its index back into
    // currentFallbackIndex and breaks; the foxtrot network is created on first use and reused
    // after that.
    for (int j = currentFallbackIndex; j <= maxFallbackIndex; j++) {
      if ((debugFlag) && (j == -1)) {
        currentFallbackIndex = j;
        network = foxtrotNetwork == null ? (foxtrotNetwork = new AdNetworkFoxtrot()) : foxtrotNetwork;
        break;
      }
    }

    // Points the chosen network's manager field at this controller and sets enabled before any
    // show attempt.
    if (network != null) {
      network.manager = this;
      network.enabled = true;
    }

    if (network != null) {
      // ViewFinder.findView looks under parent using the network's priority, and parent is
      // reassigned to the result. A null result means no show attempt is made.
      parent = ViewFinder.findView(parent, network.getPriority());
      if (parent != null) {
        network.tryShow(activity, parent);
      }

    }
  }
}
