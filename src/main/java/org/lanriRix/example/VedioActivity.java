/*
 * Plays a full-screen video with no title bar, then closes the activity and calls the native
 * openingBattle hook. This happens either when playback completes or on the first touch.
 */
package org.lanriRix.example;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class VedioActivity extends Activity implements MediaPlayer.OnCompletionListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The title-bar request must come before setContentView, because Android rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
        getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
				
		VideoView videoView = new VideoView(this);
		
		setContentView(videoView);
		videoView.setOnCompletionListener(this);
		videoView.start();
	}
	
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
		openingBattle();
	}
	public static native void openingBattle();
	private int m_iTouchNum = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// The counter lets only the first touch close the screen and start the battle. Later
		// touches return false and are left unhandled.
		if (m_iTouchNum == 0)
		{
			finish();
			openingBattle();
			m_iTouchNum++;		

			return true;
		}

		return false;
	}

}
