/*
 * AIR-callable function that opens WxpayActivity, passing the trade id, price and product from its
 * first three arguments as string extras.
 */
package com.talneza.wxpayane;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talneza.wxpay.WxpayActivity;

public class WxPay implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
		
		// Any failure here, such as fewer than three arguments or a non-string one, is only
		// printed.
		try {

			Intent intent = new Intent(freContext.getActivity(), WxpayActivity.class);
			
			intent.putExtra("tradeId", args[0].getAsString());
			intent.putExtra("price", args[1].getAsString());
			intent.putExtra("product", args[2].getAsString());
			
			// The payment screen starts from the AIR host activity.
			freContext.getActivity().startActivity(intent);
			
			Log.d("TAG", "------------ >> 去购买");
	    	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The caller gets null whether or not the launch worked.
		return null;
	}
}
