/*
 * Base for third-party login tasks. loginStep selects which stage execute runs, and goToStep sets
 * it and then posts execute to proxy.handler, so the next stage runs later on that handler's
 * thread. The result hooks do nothing by default, and a subclass overrides the hook its provider
 * uses.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.task.UserTask;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public abstract class UserThirdLoginTask extends UserTask
{
	public int	loginStep	= 0;

	public void goToStep(int nStep)
	{
		loginStep = nStep;
		proxy.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				execute();
			}
		});
	}

	public UserThirdLoginTask(XbaseApiClientProxy proxy)
	{
		super(proxy);
	}

	public void onTokenResult(int errNo, String accessToken)
	{
	}
	
	public void onAccessTokenResult(int errNo, AccessToken accessToken)
	{
	}

	public void onAuthCodeResult(int errNo, String authCode)
	{
	}

	public void onWechatCodeResult(int errNo, String wechatCode)
	{
	}
	
	public void onXmCodeResult(int errNo, String xmCode)
	{
	}

	public void onSignInResult(int errNo, GoogleSignInAccount account)
	{
	}

}
