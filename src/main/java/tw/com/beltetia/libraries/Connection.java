package tw.com.beltetia.libraries;

import java.io.Serializable;

/**
 * Serializable holder of order, server and character data. Fields are public and can be read or
 * written without the setters.
 */
public class Connection implements Serializable {

	private static final long serialVersionUID = 1L;

	//transaction id of the order
	public String CP_TxID = "";
	
	//gameID
	public String Game_ID = "11";
	
	//serverID
	public String Realm_ID = "";
	
	//server Name, it can be Chinese etc.
	public String Realm_Name = "";
	
	//characterID
	public String Character_ID = "";
	
	//character, it can be Chinese etc.
	public String Character_Name = "";
	
	//company security key
	public String CompanySecurityKey = "YOUR_COMPANY_KEY";
	
	/**
	 * billing mode, defaults to "1"
	 */
	public String BillingMode = "1";

	/**
	 * show/disable /enable debugger
	 */
	public  Boolean showDebugger = new Boolean("true");

	public  Boolean isTestServer = new Boolean("true");

	/**
	 * constructor
	 * @param Game_ID
	 * @param Realm_ID
	 * @param Realm_Name
	 * @param Character_ID
	 * @param Character_Name
	 * @param CompanySecurityKey
	 * @param showDebugger
	 * @param isTestServer
	 * @param BillingMode
	 */
	public Connection(String Game_ID, String Realm_ID, String Realm_Name, String Character_ID, String Character_Name,
			String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer, String BillingMode){
		// Every argument is copied as given, so passing null replaces a field default such as
		// Game_ID "11" with null.
		this.Game_ID = Game_ID;
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
		this.CompanySecurityKey = CompanySecurityKey;
		this.showDebugger = showDebugger;
		this.isTestServer = isTestServer;
		this.BillingMode = BillingMode;
	}
	
	/**
	 * constructor, BillingMode is "1".
	 * @param Game_ID
	 * @param Realm_ID
	 * @param Realm_Name
	 * @param Character_ID
	 * @param Character_Name
	 * @param CompanySecurityKey
	 * @param showDebugger
	 * @param isTestServer
	 */
	public Connection(String Game_ID, String Realm_ID, String Realm_Name, String Character_ID, String Character_Name,
			String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer){
		// Passes "1", the same value the BillingMode field starts with.
		this(Game_ID, Realm_ID, Realm_Name, Character_ID, Character_Name,
				CompanySecurityKey, showDebugger, isTestServer, "1");
	}

	/**
	 * empty constructor. Using this method can get default parameters.
	 */
	public Connection(){}
	
	/**
	 * No constructor sets CP_TxID, so it stays "" until this is called.
	 */
	public void Set_CP_TxID(String CP_TxID){
		this.CP_TxID = CP_TxID;
	}
	
	public void Set_BillingMode(String BillingMode){
		this.BillingMode = BillingMode;
	}
	
	/**
	 * ID and name are set in one call so they change together.
	 */
	public void changeCharacter(String Character_ID, String Character_Name){
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
	}
	
	public void changeRealm(String Realm_ID, String Realm_Name){
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
	}
}
