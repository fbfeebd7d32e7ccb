/*
 * A Runnable that loads a Lottie animation from app assets synchronously and stores it in a shared
 * CompositionCache under the asset name, skipping the load when a composition is already cached.
 */
package app.download4;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import app.context.AppContext;

public class LottieAssetLoadTask implements Runnable {

     public final CompositionCache cache;
     public final String assetName;

    public LottieAssetLoadTask(CompositionCache cache,String assetName){
        this.cache = cache;
        this.assetName = assetName;
    }

    @Override
    public void run() {

        if (cache.compositions.get(assetName) == null) {

            // If loading fails, getValue yields null and null is stored, so the get check above
            // lets a later run try again.
            LottieComposition composition = LottieCompositionFactory.fromAssetSync(AppContext.context, assetName, "asset_" + assetName).getValue();
            cache.compositions.put(assetName,composition);
        }
    }
}
