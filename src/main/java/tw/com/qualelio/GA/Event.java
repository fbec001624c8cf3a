/*
 * Sends Google Analytics events for install, register and login, labelled with the install
 * referrer fields that Receiver stores in shared preferences. handleEvent waits ten seconds on a
 * Handler. If no campaign is stored yet, it waits ten more before createEvent reads the
 * preferences and builds the hit, and after that second wait the event is sent even if the
 * campaign is still "-1". getCampaign also loads installTime, which createEvent needs for the
 * elapsed-time value. QualelioLibs must be initialized first, since every path reads QualelioData
 * and the tracker.
 */
package tw.com.qualelio.GA;

import android.os.Handler;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
	
	/**
	 * Install time in epoch seconds, filled in by getCampaign; zero means no referrer has been
	 * read yet, and createEvent then sends zero elapsed time.
	 */
	private long installTime = 0;
	private static final String CAMPAIGN_KEY = "utm_campaign";
    private static final String MEDIUM_KEY = "utm_medium";
    private static final String CONTENT_KEY = "utm_content";
    String tag = "Event";
	
	public Event(){}
	
	public void sendInstallEvent(){
		handleEvent(QualelioData.ISTALL_KEY, null, null);
	}
	
	public void sendRegisterEvent(String serverId, String gameId){
		handleEvent("register", serverId, gameId);
	}
	
	public void sendLoginEvent(String serverId, String gameId){
		handleEvent("login", serverId, gameId);
	}
	
	private void handleEvent(final String eventType, final String serverId, final String gameId){
		// new Handler() binds to the calling thread's Looper, so the caller must be on a Looper
		// thread, and both delayed runs execute on that thread.
		Handler handler = new Handler(); 
        handler.postDelayed(new Runnable(){
            public void run(){
            	if(getCampaign().equals("-1")){
            		Handler handlerSec = new Handler(); 
            		handlerSec.postDelayed(new Runnable(){
            			public void run(){
            				createEvent(eventType, serverId, gameId);
            			}
            		}, 10 * 1000);
            	}
            	else
            		createEvent(eventType, serverId, gameId);
            }
        }, 10 * 1000);
	}
	
	private void createEvent(String eventType, String serverId, String gameId){
		// Called first because it sets installTime, which the elapsed-time step below reads.
		String Campaign = getCampaign();
    	String sId = serverId;
    	String gId = gameId;
    	String IDs = "-1";
    	long enterTime = 0;
    	
    	if(sId == null)
    		sId = "-1";
    	
    	if(gId == null)
    		gId = "-1";
    	
    	if(installTime != 0){
    		Date date = new Date();
    		// Seconds since install: installed at 1000000 and now 1000600 gives 600.
    		enterTime = ((date.getTime() / 1000) - installTime);
    	}
    	
    	// Install hits carry zero time and "-1" IDs; other events carry a JSON pair such as
    	// {"ServerID":"3","GameID":"11"}, with missing IDs sent as "-1".
    	if(eventType.equals(QualelioData.ISTALL_KEY)){
    		enterTime = 0;
    		IDs = "-1";
    	}
    	else{
    		JSONObject jObject = new JSONObject();
	    	try {
				jObject.put("ServerID", sId);
				jObject.put("GameID", gId);
				IDs = jObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    		
    	
    	// getInstance throws QualelioLibsNotInitializedException if sdkInitialize has not run.
    	QualelioLibs.getInstance().getTracker().send(new HitBuilders.EventBuilder()
    	.setCategory(Campaign)
        .setAction(eventType)
        .setLabel(getContent())
        .setCustomDimension(1, getMedium())
        .setCustomDimension(2, QualelioLibs.getUDID())
        .setCustomDimension(3, IDs)
        .setCustomDimension(4, sId)
        .setCustomDimension(5, gId)
        .setValue(enterTime)
        .build());
	}
    
    public String getCampaign(){
    	String referrer = QualelioData.getInstance().getSharedPreferencesString(QualelioData.REFERRER_KEY);
    	String campaign = "-1";
    	
    	// A missing key, unparseable JSON or absent utm_campaign leaves campaign at "-1";
    	// installTime is set only when both reads succeed.
    	if(!referrer.equals(QualelioData.NULL_KEY)){
    		try {
				JSONObject referrerObject = new JSONObject(referrer);
				campaign = referrerObject.getString(CAMPAIGN_KEY);
				installTime = Long.parseLong(referrerObject.getString(QualelioData.INSTALL_TIME_KEY));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return campaign;
    }
    
    private String getMedium(){
    	String referrer = QualelioData.getInstance().getSharedPreferencesString(QualelioData.REFERRER_KEY);
    	String medium = "-1";
    	
    	if(!referrer.equals(QualelioData.NULL_KEY)){
    		try {
				JSONObject referrerObject = new JSONObject(referrer);
				medium = referrerObject.getString(MEDIUM_KEY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return medium;
    }
    
    private String getContent(){
    	String referrer = QualelioData.getInstance().getSharedPreferencesString(QualelioData.REFERRER_KEY);
    	String content = "-1";
    	
    	if(!referrer.equals(QualelioData.NULL_KEY)){
    		try {
				JSONObject referrerObject = new JSONObject(referrer);
				content = referrerObject.getString(CONTENT_KEY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return content;
    }
}
