/*
 * Starts playback once the player reports it is prepared; VideoPrepareRunnable registers it before
 * calling prepare.
 */
package com.beldaRa.UE3;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
 final VideoPrepareRunnable prepareRunnable;

 VideoPreparedListener(VideoPrepareRunnable inPrepareRunnable)
 {
  prepareRunnable = inPrepareRunnable;
 }

 public final void onPrepared(MediaPlayer player)
 {
  // Begins playing at once, with no further checks.
  player.start();
 }

}
