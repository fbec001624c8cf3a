/*
 * Holds the application context and one Google Analytics tracker in static fields for the rest of
 * the library. sdkInitialize must run first and does nothing on repeat calls. Until it has run,
 * getApplicationContext, and through it getInstance and QualelioData.getInstance, throw
 * QualelioLibsNotInitializedException. On the first launch it also schedules an install Event.
 * getUDID prefers ANDROID_ID and falls back to telephony identifiers.
 */
package tw.com.qualelio.GA;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class QualelioLibs {

	private static Context applicationContext;
	private static boolean sdkInitialized = false;
	private static volatile QualelioLibs instance;
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	
	/**
	 * 
	 * This function Initialize the QualelioLibs SDK 
	 * @param applicationContext the application context
	 */
	public static synchronized void sdkInitialize(Context applicationContext) {
        if (sdkInitialized) {
            return;
        }

        // The context and flag are set before QualelioData.getInstance below, which reads the
        // context through getApplicationContext and would otherwise throw.
        QualelioLibs.applicationContext = applicationContext.getApplicationContext();
        sdkInitialized = true;

        analytics = GoogleAnalytics.getInstance(applicationContext.getApplicationContext());
        analytics.setLocalDispatchPeriod(30);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		
		// getInstallFirst flips the stored flag, so the install event is scheduled once per
		// install; Event's Handler needs this thread to have a Looper.
		if(QualelioData.getInstance().getInstallFirst()){
			Event event = new Event();
			event.sendInstallEvent();
		}
    }
	
	public static QualelioLibs getInstance(){
		 if (instance == null) {
            synchronized (QualelioLibs.class) {
                if (instance == null) {
                	// Calls getApplicationContext, which throws if sdkInitialize has not run, so
                	// no instance is created before initialization.
                	LocalBroadcastManager.getInstance(getApplicationContext());
                    instance = new QualelioLibs();
                }
            }
        }

        return instance;
	}
	
	public static Context getApplicationContext() {
        sdkInitialized();
		
        return applicationContext;
    }
	
	public static void sdkInitialized() {
        if (!isInitialized()) {
            throw new QualelioLibsNotInitializedException();
        }
    }
	
	/**
     * Gets a value that indicates whether QualelioLibs has been initialized; that is,
     * whether {@link #sdkInitialize(Context)} has been invoked. This will be true
     * even if the initialization is still in progress.
     * @return A value that indicates whether QualelioLibs has been initialized.
     */
    public static synchronized boolean isInitialized() {
        return sdkInitialized;
    }
	
	public Tracker getTracker(){
		return tracker;
	}
	
	public static String getTeleUDID(){
		
		TelephonyManager TM = (TelephonyManager) applicationContext.
			getSystemService(Context.TELEPHONY_SERVICE);
		
		String imeiNo = TM.getDeviceId();
		String imsiNo = TM.getSubscriberId();
		String simSerialNo = TM.getSimSerialNumber();
		
		// Falls back from the device ID to the subscriber ID to the SIM serial, and returns null
		// when all three are null.
		if(imeiNo == null){
			if(imsiNo != null)
				imeiNo = imsiNo;
			else if(simSerialNo != null) 
				imeiNo = simSerialNo;
			else 
				imeiNo = null;
		}
		
		return imeiNo;
	}
	
	/**
	 * Get UDID
	 * @return UDID Current device's UDID
	 */
	public static String getUDID(){
		
		// Reads applicationContext directly, without the initialization check, so sdkInitialize
		// must have run.
		String udid = Settings.Secure.getString(applicationContext.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		
		if(udid == null){
			String teleUDID = getTeleUDID();
			if(teleUDID != null)
				udid = teleUDID;
			else
				udid = null;
		}
		
		return udid;
	}
	
	public void clear(){
        QualelioData.getInstance().clear();
    }
}
