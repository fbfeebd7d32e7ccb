/*
 * Runs a WeChat sign-in in steps 255 and 256 instead of 0 and 1. onReview starts it: a zero result
 * marks the task as running and posts step 255. That step registers the app with the WeChat SDK
 * and sends an auth request tagged with taskId. onWechatCodeResult stores the returned code and
 * posts step 256, which signs in with it through signInByProvider. A non-zero result from the
 * review, the code request or mobile binding ends the task through fail. getThirdAppId exposes the
 * WeChat app id through the bind-mobile callback interface.
 */
package cloud.welsalia.sdk.task.thirdlogin;

import cloud.welsalia.sdk.act.wechat.XbaseWxParam;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;
import cloud.welsalia.sdk.task.thirdlogin.bind.UserThirdLoginBindMobileCallBack;
import cloud.welsalia.sdk.utils.XbaseApiClientProxy;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*
 * 此类处理微信登录流程：
 * 审核面板结果成功后调起微信 SDK 获取 Code（步骤 255）
 * 使用 Code 登录（步骤 256）
*/
public class UserWxLoginTask extends UserThirdLoginTask implements UserThirdLoginBindMobileCallBack
{
	/**
	 * 应用相关的信息，AppID
	 */
	public XbaseWxParam 	wxLoginParam	= null;
	/**
	 * 微信授权 Code
	 */
	public String providerCode = "";
	/**
	 * IWXAPI 是第三方app和微信通信的openapi接口
	 */
	public IWXAPI			wxApi 			= null;

	public UserWxLoginTask(XbaseApiClientProxy proxy)
	{
		super(proxy);
	}

	@Override
	public void prepare() {

	}

	@Override
	public boolean execute()
	{
		if (TASKSTATE.TS_CANCELED == state)
		{
			return false;
		}
		state = TASKSTATE.TS_DOING;

		// loginStep starts at 0, which matches no case here, so execute does nothing until
		// onReview moves it to 255.
		switch (loginStep)
		{
			// 调用微信获取 Code
			case 255:
			{
				// 通过WXAPIFactory工厂，获取IWXAPI的实例
				wxApi = WXAPIFactory.createWXAPI(proxy.context, wxLoginParam.appId, false);
				// 将该app注册到微信
				wxApi.registerApp(wxLoginParam.appId);
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// transaction字段用于唯一标识一个请求
				req.transaction = "xbase_sdk_get_code#" + taskId;
				// Both fields carry taskId. For example, taskId 7 gives transaction
				// "xbase_sdk_get_code#7" and state "7".
				req.state = String.valueOf(taskId);
				// 调用微信登录授权
				if (!wxApi.sendReq(req))
				{
					// 调起微信失败
					fail(10002012, true);
				}
				break;
			}
			// 使用 Code 登录
			case 256:
			{
				ProviderTokenRequest req = new ProviderTokenRequest();
				req.providerId = wxLoginParam.providerId;
				req.providerCode = providerCode;
				proxy.authApis.signInByProvider(req, new XbaseCallback<Void>()
				{
					@Override
					public void onSuccess(Void data)
					{
						XbaseLog.d("UserWxLoginTask", "wechat login success");
						complete(data);
					}

					@Override
					public void onError(ErrorException e)
					{
						e.printStackTrace();
						// 登录失败
						complete(e);
					}
				});
				break;
			}
		}
		return true;
	}

	/*
		获取 Code 结果，成功后使用 Code 登录
	*/
	@Override
	public void onWechatCodeResult(int errNo, String wechatCode)
	{
		if (0 == errNo)
		{
			this.providerCode = wechatCode;
			goToStep(256);
		}
		else
		{
			fail(errNo, true);
		}
	}

	/*
		审核面板结果，成功后调起微信获取 Code
	*/
	@Override
	public void onReview(int result,String code,String msg)
	{
		XbaseLog.d("UserWxLoginTask", "review panel result：" + result +":::"+code+":::"+msg);

		if(result == 0)
		{
			state = TASKSTATE.TS_DOING;
			goToStep(255);
		}
        else
        {
           fail(result,true);
        }
	}


	/*
		绑定手机号结果，失败时结束任务
	*/
	@Override
	public void onThirdLoginBindMobile(int result, String thirdAppID,String mobile, String msg,int review)
	{
		XbaseLog.d("UserWxLoginTask", "onThirdLoginBindMobile result：" + result +":::"+thirdAppID+":::"+msg);

		// Only a failure ends the task here. A zero result leaves it at its current step.
		if(result != 0)
		{
			fail(result,true);
		}
	}


	/*
	       返回微信 AppID
	*/
	@Override
	public String getThirdAppId()
	{
		return wxLoginParam.appId;
	}
}
