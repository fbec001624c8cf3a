/*
 * Stand-in for the Google Play in-app billing helper: no store can be had here, so it pays nothing
 * by itself. The store's answer reaches it as the purchase screen's activity result.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/** The purchases the store holds as owned: completed and not consumed yet. */
	public final Inventory owned = new Inventory();
	int mRequestCode = -1;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Answers at once on the calling thread; the sample binds the billing service first and
		// answers once connected.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), owned);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		// Starts a plain activity for result; the sample gets a buy intent from the service and
		// uses startIntentSenderForResult.
		act.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode)
			return false;
		int response = data.getIntExtra("RESPONSE_CODE", -1);
		IabResult result = new IabResult(-1002, "Purchase failed, response " + response);
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && response == 0) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
				owned.addPurchase(purchase);
				result = new IabResult(0, "Success");
			} catch (JSONException e) {
				result = new IabResult(-1002, "Bad purchase data");
			}
		}
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		owned.erasePurchase(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
		// Only drops the listener; the sample also unbinds the service.
		mPurchaseListener = null;
	}
}
