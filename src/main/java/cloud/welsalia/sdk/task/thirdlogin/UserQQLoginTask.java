/*
 * Runs a QQ sign-in in two steps driven by loginStep. At step 0, execute opens the QQ login
 * activity with the app id, scope and taskId, and the result comes back through onTokenResult. On
 * success the token is stored and goToStep(1) posts execute again, which sends the token with the
 * provider id to signInByProvider. The server callback ends the task through complete with either
 * the data or the error.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.act.qq.XbaseQQLoginActivity;
import cloud.welsalia.sdk.act.qq.XbaseQQLoginParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

public class UserQQLoginTask extends UserThirdLoginTask
{
	public String		providerAccessToken;
	public XbaseQQLoginParam	qqLoginParam;

	public UserQQLoginTask(XbaseApiClientProxy proxy)
	{
		super(proxy);
	}

	@Override
	public void prepare() {

	}

	@Override
	public void onTokenResult(int errNo, String accessToken)
	{
		if (0 == errNo)
		{
			this.providerAccessToken = accessToken;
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
		// This is checked before state is set, so a task canceled while the activity is open does
		// nothing when its step is posted, and execute returns false.
		if (TASKSTATE.TS_CANCELED == state)
		{
			return false;
		}
		state = TASKSTATE.TS_DOING;

		switch (loginStep)
		{
			case 0:
			{
				XbaseQQLoginActivity.startSelf(proxy.context,qqLoginParam.appId, qqLoginParam.scope,taskId);
				break;
			}

			case 1:
			{
				ProviderTokenRequest req = new ProviderTokenRequest();
				req.providerId = qqLoginParam.providerId;
				req.providerAccessToken = providerAccessToken;
				proxy.authApis.signInByProvider(req, new XbaseCallback<Void>()
				{
					@Override
					public void onSuccess(Void data)
					{
						XbaseLog.d("UserQQLoginTask", "qq login success");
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
