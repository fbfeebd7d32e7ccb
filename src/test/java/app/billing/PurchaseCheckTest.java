package app.billing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.solvetia.mobile.base.startup.AccountStartup;
import com.solvetia.mobile.base.startup.XAppStartup;
import com.solvetia.mobile.service.BillingBinder;
import com.wellenix.service.OpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pay service's purchase check, as the web pay page asks it: after the store is started the
 * user owns nothing, and only a purchase that the store holds is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseCheckTest {

    @After
    public void clearStore() {
        BillingClientImpl.clear();
    }

    private static List<String> ask(BillingBinder pay) throws Exception {
        List<String> answer = new ArrayList<>();
        Bundle args = new Bundle();
        args.putString("skuType", "subs");
        pay.getGooglePurchases(args, new OpResult() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                answer.add(code + " " + data.getStringArrayList("Purchase"));
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void ownsNothingUntilTheStoreHoldsAPurchase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new XAppStartup().create(app);
        new AccountStartup().create(app);
        BillingBinder pay = new BillingBinder();
        pay.startGooglePlay(new Bundle(), new OpResult());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("0 []"), ask(pay));

        String json = "{\"productId\":\"vip_month\",\"purchaseToken\":\"t1\",\"purchaseState\":1}";
        BillingClientImpl.setPurchases("subs", Collections.singletonList(new Purchase(json, "sig")));
        assertEquals(Collections.singletonList("0 [" + json + "]"), ask(pay));
    }
}
