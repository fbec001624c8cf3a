/* Stand-in for the MyCard billing SDK: it writes the pay data on the connection and logs the transaction; nothing is paid. */
package tw.com.beltetia.mycardsdk;

import android.app.Activity;
import android.util.Log;

import tw.com.beltetia.libraries.Connection;

public class MyCardActivity {
	static final String TAG = "MyCard";
	Connection connection;

	public MyCardActivity(Activity activity) {
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setRealm(String realmName, String realmId) {
		connection.changeRealm(realmId, realmName);
	}

	public void setCharacter(String characterName, String characterId) {
		connection.changeCharacter(characterId, characterName);
	}

	public void callUniqueTransaction(int cash, String itemId, String serial) {
		connection.Set_CP_TxID(serial);
		Log.d(TAG, "callUniqueTransaction(" + cash + ", " + itemId + ", " + serial + ") game " + connection.Game_ID);
	}
}
