/*
 * Main game activity linking Google Play in-app billing, a card-payment SDK, push notifications
 * and analytics to the game's native library. onCreate builds the billing helper and the message
 * handler, then initializes the SDKs. onPay either hands an order to the card SDK or stores it in
 * m_sn_map under the next serial and posts an inventory query. The handler's inventory check calls
 * onCheckOk, which launches the purchase flow using that serial as the request code.
 * onActivityResult maps the request code back to the stored order and reports success to native
 * code. The static m_mainActicity lets the static methods reach the instance.
 */
package org.lanriRix.example;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;
import com.facebook.AppEventsLogger;
import com.obvetro.magic.tw6.R;
import com.mobileapptracker.gaidwrapper.GAIDFetcher;

import it.partytrack.sdk.Track;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.androidpn.client.ServiceManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.DeviceUuidFactory;
import org.cocos2dx.plugin.PluginWrapper;

import tw.com.beltetia.libraries.Connection;
import tw.com.beltetia.mycardsdk.MyCardActivity;
import tw.com.qualelio.GA.QualelioLibs;

public class magic2  extends Cocos2dxActivity{
	
	/**
	 * Holds one pending order. cash is a float and is truncated to int wherever it is sent on.
	 */
	class payRequest
	{
		public payRequest(String _serial,String _ItemId,float _cash){
			serial = _serial; ItemId = _ItemId; cash = _cash;
		}
		String serial ;
		String ItemId;
		float cash;
	}
	/**
	 * Set in onCreate. The static onRegist, onLogin and openUrl dereference it, so they must run
	 * after onCreate.
	 */
	public static magic2 m_mainActicity = null;
	public static MyCardActivity _mycard = null;
	private googlePlayHandle mHandler; 
	final boolean useMyCard = false;
	/**
	 * Keys are purchase request codes starting at 1. The shown code never removes an entry, so
	 * keys keep growing with each order.
	 */
	Map<Integer,payRequest> m_sn_map = new HashMap<Integer,payRequest>();
		
		final String s_plantfrom = "googletw6";
		private static Context mContext;
	    // The helper object
	    public IabHelper mHelper;
	    public Connection connection = new Connection();
		
		static final String TAG = "googlePlay!!!!!!!!!!";
        /**
         * After a successful purchase the item is consumed at once, so the same product can be
         * bought again. Success is reported to native code in onActivityResult, not here.
         */
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		    {
		        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		        if (result.isFailure()) {
		            Log.d(TAG, "Error purchasing: " + result);
		            return;
		        }      
		        else {
		            Log.d(TAG, "Purchase successful.");
		            Log.d(TAG, "Purchase is gas. Starting gas consumption.");
		            magic2.this.mHelper.consumeAsync(purchase, mConsumeFinishedListener);   
		        }
		    }
		};  
		
	    /**
	     * Only logs. Provisioning and reporting happen elsewhere.
	     */
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		    public void onConsumeFinished(Purchase purchase, IabResult result) {
		        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
		        
		        if (result.isSuccess()) {
		            Log.d(TAG, "Consumption successful. Provisioning.");
		        }
		        Log.d(TAG, "End consumption flow.");
		    }
		};
		
		static {
		    // Runs when the class loads, so libgame.so is present before any native method here is
		    // called.
		    System.loadLibrary("game");
		 }

		
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
				// Passed to IabHelper, which uses it to check purchase signatures.
				String base64EncodedPublicKey ="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm7bszrfdIU9Vn8Q4mEzVXO9rVudp9" +
	                    "9rEZvzqnjMVHQANCq3JdF26ySWAjCOb7Z0G4JNNdgTHG//wF0KKJP5t38pzjgkhdHw6nVRBIb0uU4C2bqv" +
	                    "j/GglCARsYGQMa1d2gwkrKUJ2JviV25cs4uNwTq5C2ObK6NDzz+3xGzO9QjP4pIIWKlfWUAWg8tCTBxGBot" +
	                    "En8fCp/5g37DvMeuhTlO3ggwjR+zDOWa15QnfJNOstQI81X5EA3Ufu9vrjMS//fuAiZGi9a37g1GJbAJwo+v9Y" +
	                    "A+AlfuiHIQmz2FqvhHTHbJEN95exwvkkLllBHLXfzB9MABBgaouhdbS7lQ9ZnwIDAQAB";
				
			    mHelper = new IabHelper(this, base64EncodedPublicKey);
			    m_mainActicity = this;
			    // Created on the main thread, so posted messages run there. It reads mHelper
			    // through the activity, which is why mHelper is built first.
			    mHandler = new googlePlayHandle(this);
			    mHelper.enableDebugLogging(true);
			    
			    // Setup completes asynchronously, and its result is only logged.
			    mHelper.startSetup(new 
			        IabHelper.OnIabSetupFinishedListener() {
			    public void onIabSetupFinished(IabResult result) 
			    {
			        if (!result.isSuccess()) {
			            // Oh noes, there was a problem.
			            Log.d(TAG, "Problem setting up In-app Billing: " + result);
			        }
			        else {
			        		Log.d(TAG, "IAB is fully set up!");   
			        }
			    }
			 });
			    
			    Message msg = new Message();
			    msg.what  = googlePlayHandle.HANDLER_INIT_EEFA;
			    msg.obj = new googlePlayHandle.QueryMessage();
			    mHandler.sendMessage(msg);
			        
				// getGaid uses this static application context, so calling getGaid before onCreate
				// passes null.
				mContext = this.getApplicationContext();
				PluginWrapper.init(this);
				Log.d(TAG, "init ok ");
				
				AppEventsLogger.activateApp(this.mContext, getString(R.string.facebook_cpi));
				Track.start(this.mContext, 0, "YOUR_PARTYTRACK_APP_KEY");
				
				_mycard = new MyCardActivity(this);
				connection.Game_ID = "YOUR_MYCARD_GAME_ID";
				connection.CompanySecurityKey = "YOUR_MYCARD_SECURITY_KEY";
				// With isTestServer false, the card SDK connection points at its live server
				// rather than a test one.
				connection.isTestServer = false;
				
				_mycard.setConnection(connection);
				
				// Starts the push notification service with the launcher icon for notifications.
				ServiceManager serviceManager = new ServiceManager(this);
				serviceManager.setNotificationIcon(R.drawable.ic_launcher);
				serviceManager.startService();
				
				QualelioLibs.sdkInitialize(getApplication());
		}
		
		public static void getGaid()
		{
			 GAIDFetcher fetcher = new GAIDFetcher();
	            fetcher.useCocosFetcherInterface();
	            fetcher.fetchGAID(mContext);  
		}
		
		@Override
		public void onDestroy(){
			Log.d(TAG, "onDestroy!");
			super.onDestroy();			
			if(null!=mHelper){
				mHelper.dispose();
			}
			// Clearing the field after dispose means a second onDestroy skips dispose.
			mHelper = null;
		}
		
		public static Object getMainActive()
		{
			 return m_mainActicity;
		}
		 public static native void googlePlayPayOk(final String snstring,final String purchase,final String signature) ;
		 private static native void onPayOk(final String sn, final String event,
					final String order_id, final String price,
					final String pay_type, final String server_id) ;
		 private static native int isUseMyCard();
		 public static String getDeviceUUid()
		 {
			 return  DeviceUuidFactory.getDeviceUuid().toString(); 
		 }
		 private static native void nativeResetPath(String path);

		 /**
		  * Returns the largest serial key, or 0 when the map is empty. For example, with keys {1,
		  * 2} it returns 2, so the next order gets 3.
		  */
		 public Integer 	findSNMax()
		 {
			 Integer max = 0; 
			 for (Iterator<Map.Entry<Integer, payRequest>> iter = m_sn_map.entrySet().iterator(); iter.hasNext(); ) 
			 {
				 Map.Entry<Integer, payRequest> entry = iter.next(); 
				 Integer key = entry.getKey();
				 if(key.intValue() > max)
				 			max = key;
			 }
			 return max;
		 }
		 /**
		  * Routes the inventory query through the handler instead of calling the helper directly.
		  */
		 public void query()
		 {
			    Message msg = new Message();
			    msg.what  = googlePlayHandle.HANDLER_QUERY;
			    msg.obj = new googlePlayHandle.QueryMessage();
			    mHandler.sendMessage(msg);
		 }
		 
		 public void onSetPayUser(String name, String uid, String serverId, String server) 
		 {
			 // Without the card-payment object, the user details are dropped silently.
			 if(_mycard!=null)
			 {
					Log.d(TAG, "onSetPayUser" + name + ":" + uid +"server:" + serverId+":" + server);								
					_mycard.setRealm(server, serverId);
					_mycard.setCharacter(name, uid);
			 }
		 }
		 
		 public void onPay(String serial,String ItemId, float cash) {
			 // The native flag picks the payment route. When it is nonzero and the card object
			 // exists, cash is truncated, so 4.99 becomes 4.
			 int _isUseMyCard = isUseMyCard();
				if(_mycard!=null && _isUseMyCard!= 0)
				{
					_mycard.callUniqueTransaction((int)cash,ItemId, serial);
				}else
				{
					Log.d(TAG, "onPay");
					// With an empty map max is 0, so the first order is stored under key 1.
					Integer max = findSNMax();					
					payRequest _payRequest = new payRequest(serial,ItemId,cash);
					m_sn_map.put(max+1, _payRequest);
					
					query();
					
					String.format("%d",(int)_payRequest.cash);
				}
			}
		 public static void onRegist(String server, String uid) {
			
			    Message msg = new Message();
			    msg.what  = googlePlayHandle.HANDLER_ONREGISTER;
			    googlePlayHandle.LoginMsg msgData = new googlePlayHandle.LoginMsg();
			    msgData.server = server;
			    msgData.uid = uid;	
			    msg.obj = msgData;
			    // The static method posts through the instance's handler, so the registration
			    // event is sent on the handler's thread.
			    magic2.m_mainActicity.mHandler.sendMessage(msg);
			}

		 public static void onLogin(String server, String uid) {			
			    Message msg = new Message();
			    msg.what  = googlePlayHandle.HANDLER_ONLOGIN;
			    googlePlayHandle.LoginMsg msgData = new googlePlayHandle.LoginMsg();
			    msgData.server = server;
			    msgData.uid = uid;	
			    msg.obj = msgData;
			    magic2.m_mainActicity.mHandler.sendMessage(msg);
			}

		public static void openUrl(String url)
		{
			// Opens the URL with an ACTION_VIEW intent, so the system picks the app that handles
			// it.
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			m_mainActicity.startActivity(it);  			
		}
		
		public void onCheckOk()
		{
			Log.d(TAG, "onCheckOk");
			// containsKey fails only when the map is empty, because findSNMax then returns 0,
			// which is never a stored key.
			Integer _max = findSNMax();
			if( m_sn_map.containsKey(_max))
			{
				payRequest _payRequest = m_sn_map.get(_max);
			
				// The serial key becomes the purchase request code, so onActivityResult can find
				// this order again.
				mHelper.launchPurchaseFlow(this,_payRequest.ItemId, _max, mPurchaseFinishedListener);
			}
			
		}
		
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	
	    	Log.d(TAG, "activityResultok code:" + requestCode + "result code:" + resultCode);
	    	
  	        System.out.println("                        onActivityResult: " + requestCode + "  " + resultCode + "  data " + data);
	        // Pass on the activity result to the helper for handling
	        if (mHelper.handleActivityResult(requestCode, resultCode, data)) 
	        {  
	            super.onActivityResult(requestCode, resultCode, data);	   
	        		// A missing RESPONSE_CODE reads as -1, which fails the check below.
	        		int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
    		     String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
    	        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");    	        
	        	
	        	Log.d(TAG, "handleActivityResult ok responseCode:" + responseCode);
	        	  	        		
					// responseCode 0 is the billing OK code; it and RESULT_OK, plus a known request
					// code, are needed before reporting.
					if( m_sn_map.containsKey(requestCode) && (resultCode == RESULT_OK) && (responseCode==0))
					{
						payRequest _payRequest =m_sn_map.get(requestCode);
						Log.d(TAG, "activityResultOk");
						
						
						try {        						 						
							googlePlayPayOk(_payRequest.serial,URLEncoder.encode(purchaseData, "UTF-8"),URLEncoder.encode(dataSignature, "UTF-8"));									
							
							// The price is sent as an integer string, so a cash of 30.0 becomes
							// "30".
							String  cash_str =  String.format("%d",(int)_payRequest.cash);
							
							// By parameter name, this passes the device UUID as sn, ItemId as both
							// event and order_id, the price string, pay_type "1", and the order
							// serial as server_id.
							onPayOk(getDeviceUUid(),_payRequest.ItemId,_payRequest.ItemId,cash_str,"1",_payRequest.serial);
							
						} catch (UnsupportedEncodingException e) {
							
						}
					}
	        }
	    }

}
