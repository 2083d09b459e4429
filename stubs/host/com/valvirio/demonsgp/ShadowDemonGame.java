// Stands in for the game's native library as DemonGame sees it: records NativeCallback_AddItemCount
// in the engine stand-in's calls, besides the engine natives ShadowUE3JavaApp answers.
package com.valvirio.demonsgp;

import com.beldaRa.UE3.ShadowUE3JavaApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DemonGame.class)
public class ShadowDemonGame extends ShadowUE3JavaApp
{
 @Implementation
 public void NativeCallback_AddItemCount(int itemKind) { calls.add("AddItemCount " + itemKind); }
}
