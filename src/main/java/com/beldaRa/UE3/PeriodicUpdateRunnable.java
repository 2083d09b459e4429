/*
 * Calls app.periodicUpdate about once a second by reposting itself to the app's handler after each
 * run.
 */
package com.beldaRa.UE3;

//-------------------------------------------------------------------------------------------
// PeriodicUpdateRunnable
//
//-------------------------------------------------------------------------------------------
final class PeriodicUpdateRunnable implements Runnable
{
 final UE3JavaApp app;

 PeriodicUpdateRunnable(UE3JavaApp inApp)
 {
  app = inApp;
 }

 /** Runs when a scheduled timer event is triggered. */
 public final void run()
 {
  app.periodicUpdate();
  // Reposting after the update makes each gap one second from the end of a run, not a fixed tick.
  app.handler.postDelayed(this, 1000L);
 }

}
