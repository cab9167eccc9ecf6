/*
 * Static helpers for showing a positioned toast, writing debug logs and testing whether a string
 * is blank.
 */
package com.valvavan.f2s.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppUtils {
	public static void showToast(Context appContext,String message,int duration, int gravity){
    	Toast toast = Toast.makeText(appContext,message,duration);
    	toast.setGravity(gravity, 0, 0);
    	toast.show();
    }
	public static void logDebug(String logTag,String message){
		Log.d(logTag,message);
	}
	public static boolean isBlank(String value) {
		// Blank means null, empty, or the text null in any letter case, such as NULL; a single
		// space is not blank.
		if(value==null || value.equals("") || value.equalsIgnoreCase("null")){
			return true;
		}
		return false;
	}
}
