/*
 * Gathers device identifiers from Wi-Fi, telephony, secure settings and Build, derives two UUID
 * strings from their hash codes, and returns everything as one JSON string in an FREObject. Each
 * helper swallows its own exception and yields an empty string. The outer catch keeps whatever was
 * read so far, so a partly filled JSON is still returned. Null comes back only if building the
 * JSON or the FREObject fails.
 */
package com.talneza.devinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.UUID;

import org.json.JSONObject;

public class getPhoneInfo
  implements FREFunction
{
  public FREObject call(FREContext pContext, FREObject[] pParams)
  {
    FREObject phoneinfoAS3 = null;

    String WIFIMac = "";
    String tmDevice="";
    String tmSerial=""; 
    String tmPhoneNumber = "";
    String tmAndroidId = "";
    String tmUUID = "";
    String tmUUID_new = "";
    String Build_SERIAL ="";
    String Build_MODEL = "";
    String Build_BRAND = "";
    try{
	    try{
	    	Context mContext = pContext.getActivity();
	    	WIFIMac = getMacAdd(mContext);
	        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
	           
	        // The "" + prefix turns a null result into "null", so the hashCode calls below never
	        // see null.
	        tmDevice = (""+getDeviceId(tm)); 
	        tmSerial = (""+getSimSerialNumber(tm));
	        tmPhoneNumber = (""+getLine1Number(tm));
	        tmAndroidId = (""+getAndroidId(mContext));
	        
	        Build_SERIAL = Build.SERIAL;//硬件序列号  
	        Build_MODEL = Build.MODEL;  
	        Build_BRAND = Build.BRAND;
	        String BulidStr =  ( Build_BRAND + Build_MODEL);
	        // The device hash fills the high 32 bits and the serial hash the low 32. The mask
	        // stops a negative serial hash, such as -1, from sign-extending and overwriting the
	        // device half with all ones.
	        UUID deviceUuid = new UUID(tmAndroidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));  
	        tmUUID = deviceUuid.toString(); 
	        
	        // "null" has length 4, so a missing device ID falls back to the Build serial and to
	        // brand plus model.
	        if(tmDevice.length()>4){
	        	 deviceUuid = new UUID(tmDevice.hashCode(), ((long)tmSerial.hashCode() << 32));  
	        }else{
	        	deviceUuid = new UUID(Build_SERIAL.hashCode(), ((long)BulidStr.hashCode() << 32));  
	        }
	        tmUUID_new = deviceUuid.toString(); 
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
    }catch(Throwable e){
    }
    try{
	    JSONObject phoneinfo = new JSONObject();
	    
	    phoneinfo.put("UUID",tmUUID);
	    phoneinfo.put("UUID_new",tmUUID_new);
	    // A null MAC is put as null, which removes the WIFIMac key instead of storing it.
	    phoneinfo.put("WIFIMac", WIFIMac);
	    phoneinfo.put("DeviveId", tmDevice);
	    phoneinfo.put("SimSerial",tmSerial);
	    phoneinfo.put("AndroidId", tmAndroidId);
	    phoneinfo.put("PhoneNumber", tmPhoneNumber);
	    phoneinfo.put("android.os.Build.SERIAL", Build_SERIAL);
	    // These two keys end in a space, which readers must match exactly.
	    phoneinfo.put("android.os.Build.MODEL ",  Build_MODEL);
	    phoneinfo.put("android.os.Build.BRAND ", Build_BRAND);
	    
	    
	    
	    phoneinfoAS3 = FREObject.newObject(phoneinfo.toString());
	    return phoneinfoAS3; 
    }catch(Exception ex){
 
    }
    return phoneinfoAS3; 
  }
  protected String getMacAdd(Context mContext){
	  String s = "";
	  try{

			WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo info = wifi.getConnectionInfo();
	        s = info.getMacAddress();
	  }catch(Exception e){
	    	
	    }
	    return s;
  }
  /**
   * Each helper returns "" only when the call throws; a null from the platform passes through
   * unchanged.
   */
  protected String getDeviceId(TelephonyManager tm){
	  String s = "";
	  try{
		  s = tm.getDeviceId();
	  }catch(Exception e){
	    	
	    }
	    return s;
  }
  protected String getSimSerialNumber(TelephonyManager tm){
	  String s = "";
	  try{
		  s = tm.getSimSerialNumber();
	  }catch(Exception e){
	    	
	    }
	    return s;
  }
  protected String getLine1Number(TelephonyManager tm){
	  String s = "";
	  try{
		  s = tm.getLine1Number();
	  }catch(Exception e){
	    	
	    }
	    return s;
  }
  protected String getAndroidId(Context mContext){
	  String s = "";
	  try{
		  s = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
	  }catch(Exception e){
	    	
	    }
	    return s;
  }
}
