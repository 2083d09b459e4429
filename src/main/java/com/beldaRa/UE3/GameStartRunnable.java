package com.beldaRa.UE3;

//-------------------------------------------------------------------------------------------
// GameStartRunnable: Runs the game engine.
//-------------------------------------------------------------------------------------------
final class GameStartRunnable implements Runnable
{
 final GameSurfaceCallback callback;

 GameStartRunnable(GameSurfaceCallback inCallback)
 {
  callback = inCallback;
 }

 /** Calls into the app to run the engine. */
 public final void run()
 {
  // Runs from app.handler's queue, not from inside surfaceCreated.
  callback.app.startGame();
 }
}
