/*
 * Gives the library one app-private preferences store, the same file that Receiver writes the
 * referrer JSON into. getInstance creates the singleton lazily with double-checked locking, and it
 * needs QualelioLibs initialized because it takes the context from there. Absent string keys read
 * back as NULL_KEY rather than null, and Event compares against that constant.
 */
package tw.com.qualelio.GA;

import android.content.Context;
import android.content.SharedPreferences;

public class QualelioData {

    public static final String REFERRER_KEY = "referrer";
    public static final String INSTALL_TIME_KEY = "installTime";
    public static final String INSTALL_FIRST_KEY = "installFirst";
    public static final String ISTALL_KEY = "install";
    public static final String NULL_KEY = "null";
	static final String SHARED_PREFERENCES_NAME = "tw.com.Qualelio.pref";
	private static volatile QualelioData instance;
	private SharedPreferences sharedPreferences;
	
	QualelioData(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
	}
	
	public static QualelioData getInstance(){
		if (instance == null) {
            synchronized (QualelioData.class) {
                if (instance == null) {
                	SharedPreferences sharedPreferences =
                			QualelioLibs.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
                    instance = new QualelioData(sharedPreferences);
                }
            }
        }

        return instance;
	}
	
	public SharedPreferences getSharedPreferences(){
		return sharedPreferences;
	}
	
	public void setSharedPreferences(SharedPreferences sharedPreferences){
		this.sharedPreferences = sharedPreferences;
	}
	
	public void save(String key, String value){
		getSharedPreferences().edit().putString(key, value).commit();
	}
	
	/**
	 * Uses asynchronous apply, unlike save; removing INSTALL_FIRST_KEY makes the next
	 * getInstallFirst return true again.
	 */
	public void clear(){
		sharedPreferences.edit().remove(REFERRER_KEY)
        						.apply();
		
		sharedPreferences.edit().remove(INSTALL_FIRST_KEY)
								.apply();
	}
	
	public String getSharedPreferencesString(String key){
		return sharedPreferences.getString(key, NULL_KEY);
	}
	
	/**
	 * Returns true only on the first call after install or clear, and commits false synchronously
	 * so later calls, including sdkInitialize on later launches, get false.
	 */
	public boolean getInstallFirst(){
		boolean installFirst =
				sharedPreferences.getBoolean(INSTALL_FIRST_KEY, true);
		
		if(installFirst == true)
			getSharedPreferences().edit().putBoolean(INSTALL_FIRST_KEY, false).commit();
		
		return installFirst;
	}
}
