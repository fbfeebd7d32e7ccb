/*
 * Runs one on-device prediction for an app event. Dense features come from the event parameters
 * and the lowercased app name, and one text feature from the event name and the owner's page name.
 * The app-event model then returns a label, which is stored under resultKey in ConfigData. Unless
 * the label is "other", it is also passed to ClickPredictor.processResult.
 */
package app.prediction

import app.guard.CrashGuard
import app.sdk.SdkSettings
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.Utility
import org.json.JSONObject
import java.util.Locale

class PredictionTask : Runnable {
    val owner: ClickPredictor
    val eventParams: JSONObject?
    val eventName: String?
    val resultKey: String

    constructor(
        owner: ClickPredictor,
        eventParams: JSONObject?,
        eventName: String?,
        resultKey: String
    ) {
        this.owner = owner
        this.eventParams = eventParams
        this.eventName = eventName
        this.resultKey = resultKey
    }

    override fun run () {
        if (CrashGuard.isBlocked(this)) {
            return
        }
        try {
            val appName = Utility.getAppName(SdkSettings.getApplicationContext()).lowercase(Locale.getDefault())
            val dense = FeatureBuilder.buildDense(this.eventParams, appName)
            val texts = arrayOf(
                FeatureBuilder.buildText(eventName, owner.pageName, appName)
            )
            // A null dense vector or a null model result ends the run without storing anything.
            if (dense == null) {
                return
            }
            val result = ModelManager.predict(
                ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                arrayOf(dense),
                texts
            )
            if (result == null) {
                return
            }
            // Only the first label of the result is used.
            ConfigData.put(resultKey, result[0])
            if (result[0] != "other") {
                ClickPredictor.processResult(result[0], eventName, dense)
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            CrashGuard.handle(th, this)
        }
    }
}
