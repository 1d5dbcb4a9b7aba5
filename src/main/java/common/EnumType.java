package common;

public class EnumType
{
	public enum SDKInfoType
	{
		/////初始化
		// 初始化 成功
		OnInitSuccess,
		// 初始化 失败
		OnInitFail,
		// 初始化 异常
		OnInitFail2,
		/////登陆与账号
		// 登录 成功
		OnUserLoginSuccess,
		// 登录的token和openid变化
		OnTokenAndOpenId,
		// 登录 取消
		OnUserLoginCancel,
		// 登录 失败
		OnUserLoginFail,
		// 登录 异常
		OnUserLoginFail2,
		// 登出 结果
		OnUserLogoutResult,
		// 游戏退出 成功
		OnGameExit,
		/////支付
		// 支付 成功
		OnPaySuccess,
		// 支付 等待
		OnPayWait,
		// 支付 取消
		OnPayCancel,
		// 支付 失败
		OnPayFail,
		/////版本升级
		// 是否有新的sdk版本 
		OnHasNewVersion,
		// 防沉迷 是否是未成年用户
		OnAntiAddictionJuveniles,
		// 防沉迷 用户
		OnAntiAddictionAdult,
		// 防沉迷 错误
		OnAnitiAddictionFail,
		/////节点服务器交互
		// 请求节点服务器成功
		OnAllServerSuccess,
		// 请求节点服务器失败
		OnAllServerError,
		// 用户切换账号
		OnUserSwitchAccount,	
		// 上报数据成功
		OnReportSuccess,
		// 上报数据失败
		OnReportFail,
		// 文本回调方法
		OnSubMethodCallBack
	}
	/**
	 * Ordinals are sent to Unity as message codes, so inserting or reordering constants changes
	 * the codes Unity receives; for example, OnResult is 5.
	 */
	public enum VoiceInfoType
	{
		OnInitSuccess,
		OnInitFail,
		OnBeginOfSpeech,
		OnEndOfSpeech,
		OnError,
		OnResult,
		OnVolumeChanged,
		OnVoicePermissionsDenied   //手机没有录音权限
	}
	/**
	 * The constant name prefixes every Unity message, so renaming one changes what Unity parses.
	 */
	public enum MsgType
	{
		VoiceRecognizer,
		GameSDK
	} 
}
