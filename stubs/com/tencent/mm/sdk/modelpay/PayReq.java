// Stand-in for WeChat's SDK: the pay request an app sends to WeChat.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public String toString() {
		return "appId=" + appId + " partnerId=" + partnerId + " prepayId=" + prepayId + " packageValue=" + packageValue
				+ " nonceStr=" + nonceStr + " timeStamp=" + timeStamp + " sign=" + sign;
	}
}
