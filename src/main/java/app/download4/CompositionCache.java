/*
 * Holds loaded Lottie compositions keyed by asset name for reuse.
 */
package app.download4;

import com.airbnb.lottie.LottieComposition;

import java.util.HashMap;

public class CompositionCache {

     public HashMap<String, LottieComposition> compositions = new HashMap<>();

}
