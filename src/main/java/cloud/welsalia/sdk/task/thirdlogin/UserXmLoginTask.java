/*
 * Runs a Xiaomi sign-in in two steps driven by loginStep. At step 0, execute opens the Xiaomi
 * login activity with the app id, redirect URL and taskId. onXmCodeResult then either stores the
 * returned code and posts step 1, or calls fail with the non-zero errNo. Step 1 signs in through
 * signInByProvider, and its callback ends the task through complete with the data or the error.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.act.xiaomi.XbaseXmLoginActivity;
import cloud.welsalia.sdk.act.xiaomi.XbaseXmLoginParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserXmLoginTask extends UserThirdLoginTask
{
	public String				 providerCode;
	public XbaseXmLoginParam xmLoginParam;

	public UserXmLoginTask(XbaseApiClientProxy proxy)
	{
		super(proxy);
	}

	@Override
	public void prepare() {

	}

	@Override
	public void onXmCodeResult(int errNo, String xmCode)
	{
		if (0 == errNo)
		{
			this.providerCode = xmCode;
			goToStep(1);
		}
		else
		{
			fail(errNo, true);
		}
	}

	@Override
	public boolean execute()
	{
		if (TASKSTATE.TS_CANCELED == state)
		{
			return false;
		}
		state = TASKSTATE.TS_DOING;

		switch (loginStep)
		{
			case 0:
			{
				XbaseXmLoginActivity.startSelf(proxy.context,xmLoginParam.appId,xmLoginParam.redirectUrl,taskId);
				break;
			}
			case 1:
			{
				ProviderTokenRequest req = new ProviderTokenRequest();
				req.providerId = xmLoginParam.providerId;
				// Unlike the QQ task, this sends the provider result as providerCode rather than
				// as providerAccessToken.
				req.providerCode = providerCode;
				proxy.authApis.signInByProvider(req, new XbaseCallback<Void>()
				{
					@Override
					public void onSuccess(Void data)
					{
						XbaseLog.d("UserXmLoginTask", "xiaomi login success");
						complete(data);
					}

					@Override
					public void onError(ErrorException e)
					{
						e.printStackTrace();
						complete(e);
					}
				});
				break;
			}
		}
		return true;
	}

}
