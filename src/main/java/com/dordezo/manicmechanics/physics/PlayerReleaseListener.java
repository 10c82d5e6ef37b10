/*
 * Releases the parent's stored win-sound player when playback ends and nulls the field, so a
 * second completion releases nothing.
 */
package com.dordezo.manicmechanics.physics;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener{
		private CollisionSound parent;
		PlayerReleaseListener(CollisionSound parent){
			this.parent=parent;
		}
		
		@Override
		public final void onCompletion(MediaPlayer player){
		if(parent.player!=null){
			parent.player.release();
			parent.player=null;
		}}
	}
