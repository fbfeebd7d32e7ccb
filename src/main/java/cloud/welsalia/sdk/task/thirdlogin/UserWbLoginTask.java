/*
 * Runs a Weibo sign-in in two steps driven by loginStep. At step 0, execute opens the Weibo login
 * activity with the app key, scope, redirect URL and taskId, and the outcome arrives in
 * onAuthCodeResult. A zero errNo stores the result and posts step 1, which signs in through
 * signInByProvider. A non-zero errNo goes to fail. The server reply ends the task through complete
 * with either the data or the error.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.act.weibo.XbaseWbLoginActivity;
import cloud.welsalia.sdk.act.weibo.XbaseWbLoginParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserWbLoginTask extends UserThirdLoginTask
{
	public String				providerAccessToken;
	public XbaseWbLoginParam	weiboLoginParam;

	public UserWbLoginTask(XbaseApiClientProxy proxy)
	{
		super(proxy);
	}
	
	@Override
	public void prepare() {

	}

	@Override
	public void onAuthCodeResult(int errNo, String authCode)
	{
		if (0 == errNo)
		{
			// The auth code from the activity is kept in providerAccessToken, and step 1 sends it
			// in the request's providerAccessToken field.
			this.providerAccessToken = authCode;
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
				XbaseWbLoginActivity.startSelf(proxy.context, weiboLoginParam.appKey, weiboLoginParam.scope,
						weiboLoginParam.redirectUrl,taskId);
				break;
			}

			case 1:
			{
				ProviderTokenRequest req = new ProviderTokenRequest();
				req.providerId = weiboLoginParam.providerId;
				req.providerAccessToken = providerAccessToken;
				proxy.authApis.signInByProvider(req, new XbaseCallback<Void>()
				{
					@Override
					public void onSuccess(Void data)
					{
						XbaseLog.d("UserWbLoginTask", "weibo login success");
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
