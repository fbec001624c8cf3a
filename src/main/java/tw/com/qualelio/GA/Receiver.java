/*
 * Turns the referrer extra into JSON, adds the current epoch seconds as installTime, and commits
 * it under REFERRER_KEY in the file QualelioData reads, where Event picks up the utm fields.
 */
package tw.com.qualelio.GA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Stores the install referrer parameters and passes the intent on
 * to the Google Analytics campaign receiver.
 */

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		handleIntent(context, intent);
		
		new CampaignTrackingReceiver().onReceive(context, intent);
	}
	
	public void handleIntent(Context context, Intent intent){
		// With no referrer extra nothing is written, and any earlier stored referrer stays as it
		// is.
		String referrer = intent.getStringExtra("referrer");
		if(referrer == null)
			return;
		
		String[] referrerSplit = referrer.split("&");
		
		TreeMap<String, String> map = new TreeMap<String, String>();
		
		for(String data : referrerSplit){
			// Pieces without "=" are skipped. The split is at the first "=", so "a=b=c" stores key
			// a with value b=c. Values stay URL-encoded, and a repeated key keeps its last value.
			if(data.indexOf("=") < 0)
				continue;
			map.put(data.substring(0, data.indexOf("=")), data.substring(data.indexOf("=") + 1));
		}
		
		Date date = new Date();
		long installTime = date.getTime() / 1000;
		
		map.put(QualelioData.INSTALL_TIME_KEY, installTime + "");
		JSONObject jsonObject = new JSONObject(map);
		
		SharedPreferences sharedPreferences =
				context.getSharedPreferences(QualelioData.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(QualelioData.REFERRER_KEY, jsonObject.toString()).commit();
	}
	
}
