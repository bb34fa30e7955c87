/*
 * Copies five string arguments into static IAPContext fields, registers the context with
 * ListenPurchase, then posts a message (what 3, obj true) to its handler; errors are printed and
 * null is returned.
 */
package com.talneza.alipayiap.func;

import android.os.Message;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.talneza.alipayiap.IAPContext;

public class initPurchase
  implements FREFunction
{
  public FREObject call(FREContext context, FREObject[] args)
  {
    try
    {
      // A short args array throws partway through, leaving the earlier fields set and skipping the
      // message.
      IAPContext.PARTNER = args[0].getAsString();
      IAPContext.SELLER = args[1].getAsString();
      IAPContext.RSA_PRIVATE = args[2].getAsString();
      IAPContext.RSA_PUBLIC = args[3].getAsString();
      IAPContext.NOTIFY_URL = args[4].getAsString();
      ListenPurchase.setExtensionContext(context);
      Message msg = new Message();
      msg.what = 3;
      msg.obj = true;
      ListenPurchase.mHandler.sendMessage(msg);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
