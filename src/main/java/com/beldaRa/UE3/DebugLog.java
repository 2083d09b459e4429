package com.beldaRa.UE3;

import android.util.Log;

//-------------------------------------------------------------------------------------------
// DebugLog
//
//-------------------------------------------------------------------------------------------
final class DebugLog
{

/**
 * Both flags start false, so log and logException write nothing until these are set to true.
 */
private static boolean logEnabled = false;
private static boolean exceptionLogEnabled = false;

 /**
 * Logging.
 * @param message text to write to the log.
 */
 public static void log(String message)
 {
  // Writes at debug level under the "UE3" tag.
  if (logEnabled)
   Log.d("UE3",message);
 }

 /**
  * Logs an exception to Android's Log file.
  */
  public static void logException(String msg, Exception e)
  {
   if (exceptionLogEnabled)
    Log.d("UE3","EXCEPTION: "+msg+" : "+e.getMessage());
  }

}
