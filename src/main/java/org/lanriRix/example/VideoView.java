/*
 * Points the video view at the raw resource opening through an android.resource URI built from the
 * package name; it never calls start itself.
 */
package org.lanriRix.example;

import android.content.Context;
import android.net.Uri;

import com.obvetro.magic.tw6.R;

/**
 * The opening video's view: it is set to play res/raw/opening.
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
		setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.opening));
	}
}
