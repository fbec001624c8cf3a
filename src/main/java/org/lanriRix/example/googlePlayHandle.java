/*
 * Runs billing, card-payment and analytics work on the handler's thread for the game activity. A
 * caller posts a Message whose what code picks a method and whose obj carries the matching payload
 * class. The activity is reached through a static weak reference that the constructor sets. A
 * query message asks the billing helper for the inventory. Its listener then reports and consumes
 * the first owned product it meets among ids "1" to "8". If none is owned, it calls the activity's
 * onCheckOk, which launches the pending purchase.
 */
package org.lanriRix.example;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tw.com.qualelio.GA.Event;

public  class googlePlayHandle extends Handler{
	
	/**
	 * The field is static, so each new handler replaces the activity for all instances. Being
	 * weak, it does not keep the activity from being garbage-collected.
	 */
	public static WeakReference<magic2> mActivity;    
	
	public googlePlayHandle(magic2 activity) {
		mActivity = new WeakReference<magic2>(activity);
	}
		
	public static class QueryMessage{
		
	}
	public static class ArrivePointMsg{
		public String uid;
		public String point;
		public int cash;
	}
	
	public static class LoginMsg{
		public String uid;
		public String server;
	}
	public static class MyCardPayMsg{
		public int cash;
		public String ItemId;
		public String serial;
	}
	
	Inventory m_inventory;
	static final String TAG = "googlePlay!!!!!!!!!!";
	/**
	 * These codes are matched in handleMessage. A code with no case there, such as
	 * HANDLER_INIT_EEFA, passes through the switch with no effect.
	 */
	public static final int 
	HANDLER_QUERY = 1,
	HANDLER_INIT_EEFA = 2,
	HANDLER_ARRIVEPOINT = 3,
	HANDLER_MYCARD = 4,
	HANDLER_ONREGISTER = 5,
	HANDLER_ONLOGIN = 6,
	USE_EEDF = 0;	
	
	
	@Override
	public void handleMessage(Message msg)
	{
		// Each case casts msg.obj to the payload class its method expects. A message posted with
		// the right code but a different obj type throws ClassCastException.
		switch (msg.what)
		{
		case HANDLER_QUERY:
			query(msg);
			break;
		case HANDLER_ARRIVEPOINT:
			onArrivePoint(msg);
			break;
		case HANDLER_MYCARD:
			onMyCardPay(msg);
			break;
		case HANDLER_ONREGISTER:
			onRegist(msg);
			break;
		case HANDLER_ONLOGIN:
			onLogin(msg);
			break;
		}
	}
	
	public void query(Message msg)
	{
		magic2 theActivity = mActivity.get();			
		// The inventory arrives later through mGotInventoryListener, not as a return value.
		theActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
	}
	
	public void onArrivePoint(Message msg)
	{
	};
	
	public void onMyCardPay(Message msg)
	{
		magic2 theActivity = mActivity.get();
		// Resets the connection's game id and key on the activity before rebinding that same
		// connection to the shared static card-payment object.
		theActivity.connection.Game_ID = "YOUR_MYCARD_PAY_GAME_ID";
		theActivity.connection.CompanySecurityKey = "YOUR_MYCARD_SECURITY_KEY";		
		 
		 magic2._mycard.setConnection(theActivity.connection);
		
		 // The obj must be a MyCardPayMsg; its cash, ItemId and serial pass straight into the
		 // unique transaction call.
		 MyCardPayMsg _msg = (MyCardPayMsg)msg.obj;
		magic2._mycard.callUniqueTransaction(_msg.cash, _msg.ItemId, _msg.serial);
		Log.d(TAG, "onPay MyCard");
	}
	
	public void onRegist(Message msg)
	{
		// Both register and login payloads use LoginMsg, and both send server first, then uid.
		LoginMsg _msg = (LoginMsg)msg.obj;
        Event registerEvent = new Event();
        registerEvent.sendRegisterEvent(_msg.server , _msg.uid);
	}
	
	public void onLogin(Message msg)
	{
		LoginMsg _msg = (LoginMsg)msg.obj;
        Event loginEvent = new Event();
        loginEvent.sendLoginEvent(_msg.server , _msg.uid);
	}
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory _inventory) {
		    // On a failed query nothing else happens: no purchase is launched and onCheckOk is not
		    // called.
		    if (!result.isFailure()) {
		    		magic2 theActivity = mActivity.get();
		        Log.d(TAG, "Query inventory finished.");
		        m_inventory = _inventory;
		        
		        // Only these eight product ids are checked. The map's iteration order decides
		        // which owned id is found first.
		        Map<Integer,String> items = new HashMap<Integer,String>();
		        items.put(1, "1");
		        items.put(2, "2");
		        items.put(3, "3");
		        items.put(4, "4");
		        items.put(5, "5");
		        items.put(6, "6");
		        items.put(7, "7");
		        items.put(8, "8");
		        
		        for (Iterator<Map.Entry<Integer, String>> iter = items.entrySet().iterator(); iter.hasNext(); ) {
		        		Map.Entry<Integer, String> entry = iter.next(); 
		        		String _Value = entry.getValue();		        					        		 
		        		Purchase ownedPurchase = m_inventory.getPurchase(_Value);
		        		if(ownedPurchase != null)
		        		{
		        			// consume the first owned item and stop; no new purchase is started in this pass
		        			Log.d(TAG, "We have gas. Consuming it.");		        			
		        			try {
								// Reports to native code with the fixed serial "111" and the UTF-8
								// URL-encoded purchase text and signature. UTF-8 is a charset
								// every Java platform must support, so the catch is not expected
								// to run.
								magic2.googlePlayPayOk("111",URLEncoder.encode(ownedPurchase.toString(), "UTF-8"),URLEncoder.encode(ownedPurchase.getSignature(), "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								
							}	        				           
		        			// The consume result goes to the activity's mConsumeFinishedListener,
		        			// which only logs it.
		        			theActivity.mHelper.consumeAsync(m_inventory.getPurchase(_Value), theActivity.mConsumeFinishedListener);
		        			return;
		        		}		            										            		
		        }			      
		        // Reached only when none of the eight ids is owned. onCheckOk then starts the
		        // purchase for the highest stored serial.
		        theActivity.onCheckOk();
		    }
		}
	};;
	

}
