/*
 * Keeps per-user app state in Android SharedPreferences and also answers whether the device has a
 * network connection. A long list of public string constants supplies key names.
 * GetSharedPreferences and SetSharedPreferences read and write String values under any key in the
 * app's default preferences store. The constructor separately opens a private named store and
 * keeps one Editor for it, and only the Google login flag and the Facebook token and expiry go
 * through that pair. Because the two stores are separate, a value written with
 * SetSharedPreferences is not visible through the Google or Facebook getters, and the reverse.
 * Every write in the class is committed synchronously before its method returns.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

/**
 * Lint's CommitPrefEdits check flags an edit() whose changes may never be saved. The constructor
 * opens an Editor before anything is put into it, and each setter that uses it calls commit()
 * itself, so the warning is silenced for the whole class.
 */
@SuppressLint("CommitPrefEdits")
public class ProfileSessionManager {

	/**
	 * Context passed to the constructor and used for both preference stores and for the
	 * connectivity lookup, so it has to stay usable for as long as this object is.
	 */
	Context _context;
	// Shared Preferencs
	SharedPreferences pref;
	/**
	 * Created once in the constructor and shared by isGoogleLogin(boolean) and setFacebookToken.
	 * Since puts from either method would sit in this same editor, each of those methods commits
	 * straight after its own puts.
	 */
	SharedPreferences.Editor editor;
	/**
	 * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE, so the
	 * named file belongs to this app alone.
	 */
	int PRIVATE_MODE = 0;
	// Shared prefrences data
	private static final String PREF_NAME = "Boosterprefrence";
	/**
	 * The string value, not the constant's name, is the key actually stored. Renaming a constant
	 * is harmless, but changing its text leaves values saved under the old text unreachable.
	 * Several texts differ from their names, for example KEY_ID stores under id.
	 */
	public static final String KEY_LoginStatusrail = "loginstatusrail";
	/**
	 * Rail-suffixed keys such as KEY_LoginStatusrail are separate entries from their plain
	 * counterparts, so the two login states are stored and read independently.
	 */
	public static final String KEY_LoginStatus = "loginstatus";
	public static final String KEY_AddStatus = "addstatus";
	public static final String KEY_USERNAME = "username";
	public static final String KEY_USERNAMErail = "usernamerail";
	public static final String KEY_IDrail = "useridrail";
	public static final String KEY_remember = "rememberstatus";
	public static final String KEY_login = "login";
	public static final String KEY_jsonobjectrail = "jsonobjectrail";
	public static final String KEY_ID = "id";
	public static final String KEY_selectedtimeslot = "selectectedtimeslot";
	public static final String KEY_selectedname = "selectectedname";
	public static final String KEY_selectedaddrname = "selectectedaddrname";
	public static final String KEY_selectedaddrflat = "selectectedaddrflat";
	public static final String KEY_selectedaddrstreet = "selectectedaddrstreet";
	public static final String KEY_selectedaddrlabel = "selectectedaddrlabel";
	public static final String KEY_selectedaddrarea = "selectectedaddrarea";

	public static final String KEY_selectedaddrcity = "selectectedaddrcity";
	public static final String KEY_selectedaddrid = "selectectedaddrid";

	public static final String KEY_selectedlabel = "selectectedlabel";
	public static final String KEY_selectedflat = "selectectedflat";
	public static final String KEY_selectedarea = "selectectedarea";
	public static final String KEY_selectedareaid = "selectectedareaid";
	public static final String KEY_selectedcity = "selectectedcity";
	public static final String KEY_selectedcityid = "selectectedcityid";
	public static final String KEY_selectedzipcode = "selectedzipcode";
	public static final String KEY_selectedareapincode = "selectectedareapincode";
	public static final String KEY_selectedemailid = "selectedemailid";

	public static final String KEY_deliverychargeg = "deliverycharge";
	public static final String KEY_minfreeamountg = "minfreeamount";
	public static final String KEY_selectedduration = "selectedduration";
	public static final String KEY_selectedfullname = "selectedfullname";

	public static final String KEY_selecteddate = "selecteddate";
	public static final String KEY_selectedtime = "selectedtime";

	public static final String KEY_selectedmobileno = "selectedmobileno";

	public static final String KEY_userEmailrail = "emailidrail";
	public static final String KEY_userMobilerail = "usermobilerail";
	public static final String KEY_search_by = "search_by";
	public static final String KEY_userEmail = "user_email";
	public static final String KEY_userMobile = "user_mobile";
	public static final String KEY_salt = "salt";
	public static final String KEY_calltosupport = "user_calltosupport";
	public static final String KEY_base_url = "base_url";
	public static final String KEY_website = "website";
	public static final String KEY_user_image = "user_image";
	public static final String KEY_user_imagename = "user_imagename";
	public static final String KEY_user_create_date = "create_date";
	public static final String KEY_user_varified_status = "varified_status";
	public static final String KEY_gender = "gender";
	public static final String KEY_device_token = "device_token";
	public static final String KEY_FAILED_URL = "FAILED_URL";
	public static final String KEY_SUCCESS_URL = "SUCCESS_URL";
	public static final String KEY_ownrefrellcode = "ownrefrellcode";
	/**
	 * KEY_device_token and KEY_devicetoken are two different stored keys, device_token and
	 * devicetoken, so a value saved under one is not returned when reading the other.
	 */
	public static final String KEY_devicetoken = "devicetoken";
	public static final String KEY_imi_number = "imi_number";
	public static final String KEY_distance = "distance";

	public static final String KEY_selectedservicetypeid = "selectedservicetypeid";
	public static final String KEY_selectedservicetype = "selectedservicetype";
	public static final String KEY_selectedcartype = "selectedcartype";
	public static final String KEY_refferedstatus = "refferedstatus";
	public static final String KEY_otherreferalcode = "otherreferalcode";
	public static final String KEY_verifiedstatus = "verifiedstatus";
	public static final String KEY_islastpicuploaded = "islastpicupload";

	public static final String KEY_poweredbynamehome = "poweredbynamehome";
	public static final String KEY_poweredbyurlhome = "poweredbyurlhome";
	public static final String KEY_poweredbynameinner = "poweredbynameinner";
	public static final String KEY_poweredbyurlinner = "poweredbyurlinner";
	public static final String KEY_walletstatus = "walletstatus";
	public static final String KEY_paybywallateamt = "paybywallateamt";
	public static final String KEY_walletbalace = "walletbalace";
	public static final String KEY_walletbalacerail = "walletbalacerail";
	public static final String KEY_walletstatusmsg = "walletstatusmsg";

	public static final String KEY_verificationcode = "verificationcode";
	public static final String KEY_ownrefrellcoderail = "ownreferralcoderail";
	public static final String KEY_verifiedstatusrail = "verifiedstatusrail";
	public static final String KEY_verificationcoderail = "verificationcoderail";

	public static final String KEY_selectedlat = "selectectedlat";
	public static final String KEY_selectedlong = "selectectedlong";
	public static final String KEY_userlat = "userlat";
	public static final String KEY_userlong = "userlong";
	public static final String KEY_selectedaddress = "selectectedaddress";

	public static final String KEY_other_refstatus = "other_refstatus";

	// orderconfirm
	public static final String KEY_selectedordertype = "shivselectedordertype";
	/**
	 * As with several other keys, the stored text here carries characters that the constant name
	 * lacks, so stored data has to be searched by the text rather than by the name.
	 */
	public static final String KEY_paymentmode= "shivpaymentmode";

	public static final String KEY_selectedbookingurl = "selectedbookingurl";

	// category preferences
	public static final String KEY_pre_cat_id = "precatid";
	public static final String KEY_pre_product_id = "preproduct_id";
	public static final String KEY_pre_product_totalprice = "preproduct_totalprice";
	public static final String KEY_pre_product_totalqty = "preproduct_totalqty";
	public static final String KEY_pre_delivery_date = "predelivery_date";
	public static final String KEY_pre_grandtotal = "pregrandtotal";

	public static final String KEY_message_orderdetails = "messageorderdetails";
	public static final String KEY_remark = "remark";
	public static final String KEY_tempuserid = "tempuserid";

	public static final String KEY_lastorderproduct = "lastorderproduct";
	public static final String KEY_lastorderid = "lastorderid";
	public static final String KEY_paybypromo = "paybypromo";

	public static final String KEY_selectedtypemedicinedetails = "selectedtypemedicinedetails";
	public static final String KEY_paycartamt = "paycartamt";
	public static final String KEY_selectedmedicalimg1 = "selectedmedicalimg1";
	public static final String KEY_selectedmedicalimg2 = "selectedmedicalimg2";
	public static final String KEY_selectedmedicalordertype = "selectedmedicalordertype";

	// card preferences
	public static final String KEY_card_name = "card_name";
	public static final String KEY_card_mobile = "card_mobile";
	public static final String KEY_card_expdate = "card_expdate";
	public static final String KEY_cart_number = "cart_number";
	public static final String KEY_cart_balance = "cart_balance";

	// offers preferences
	public static final String KEY_selectedpromocode = "selectedpromocode";
	public static final String KEY_selectedpromocodeid = "selectedpromocodeid";
	public static final String KEY_selectedpromo_offinorder_rs = "selectedpromooffinorderrs";
	public static final String KEY_selectedpromo_offinorder_in = "selectedpromooffinorderin";
	public static final String KEY_selectedpromo_addtowallate_rs = "selectedpromoaddtowalleters";
	public static final String KEY_selectedpromo_addtowallate_in = "selectedpromoaddtowalletein";
	public static final String KEY_cart_expstatus = "cartexpstatus";

	public static final String KEY_lastupdatedatetime = "lastupdatedatetime";
	public static final String KEY_lastupdatedatetimefood = "lastupdatedatetimefood";
	public static final String KEY_lastupdateimage = "lastupdateimage";
	public static final String KEY_newdatetime = "newdatetime";
	public static final String KEY_newdatetimefood = "newdatetimefood";
	public static final String KEY_sharemsgstatus = "sharesmssatus";

	public static final String KEY_randamNo = "randomno";
	public static final String KEY_earnfromorder = "earnfromorder";
	public static final String KEY_newversionname = "newversionname";

	public static final String KEY_closeappstatus = "closeappstatus";
	public static final String KEY_upgrademessage = "upgrademessage";
	public static final String KEY_closeappmessage = "closeappmessage";

	/**
	 * Like every value written through SetSharedPreferences, these counts are stored as Strings.
	 * Readers must parse them and also handle the default that GetSharedPreferences returns for a
	 * key that was never written.
	 */
	public static final String KEY_submenulistlength = "submenulistlength";
	public static final String KEY_mainsectionlength = "mainsectionlength";
	public static final String KEY_homeresult = "homeresult";

	public static final String KEY_userpassword = "userpassword";
	public static final String KEY_userpasswordrail = "userpasswordrail";
	public static final String KEY_selectedbookingid = "bookingidselected";
	public static final String KEY_selectedbookingstatus = "bookingidselectedstatus";

	public static final String KEY_SelectedService = "SelectedService";
	public static final String KEY_SelectedCategory = "selectedcategory";
	public static final String KEY_DeliveryCharge = "selecteddeliverycharege";
	public static final String KEY_CurrentPVRID = "urrentPVRID";
	public static final String KEY_homepromostatus = "homepromostatus";
	public static final String KEY_homepromoimage = "homepromoimage";

	public static final String KEY_homepromocode = "homepromocode";
	public static final String KEY_homepromomessage = "homemessage";
	public static final String KEY_earninwallet = "earninwallet";
	public static final String KEY_imageorderpath = "imageorderpath";
	public static final String KEY_dailyofferstatus = "dailyofferstatus";
	public static final String KEY_offerstatus = "offerstatus";

	public static final String KEY_Selectedtotalitemprice = "totalitemprice";
	public static final String KEY_Selectedservicetaxpercentg = "servicetaxpercentg";
	public static final String KEY_Selectedservicetaxpercent = "servicetaxpercent";
	public static final String KEY_Selectedservicetaxamt = "servicetaxamt";
	public static final String KEY_Selectedservicechargepercentg = "servicechargepercentg";
	public static final String KEY_Selectedservicechargepercent = "servicechargepercent";
	public static final String KEY_Selectedservicechargeamt = "servicechargeamt";
	public static final String KEY_cardoffpercent = "cardoffpercent";
	public static final String KEY_Selectedvatpercentg = "vatpercentg";
	public static final String KEY_Selectedvatpercent = "vatpercent";
	public static final String KEY_Selectedvatamt = "vatamt";
	public static final String KEY_Selectedtotalpaidamt = "totalpaidamt";
	public static final String KEY_Selectedtotalpayableamt = "totalpayableamt";
	public static final String KEY_Selectedskippayableamt = "skippayableamt";
	public static final String KEY_notficationsound = "notifcaitionsound";

	public static final String KEY_messagedeliveryg = "messagedelivery";
	public static final String KEY_complimentorylavel1 = "complimentorylavel1";
	public static final String KEY_complimentorylavel2 = "complimentorylavel2";
	public static final String KEY_complimentorylavel3 = "complimentorylavel3";
	public static final String KEY_complimentorylavel4 = "complimentorylavel4";
	public static final String KEY_notificationstatus = "notification";
	public static final String KEY_isearned = "isearned";

	// Grocery
	public static final String KEY_mainsection_grocerylength = "mainsection_grocerylength";
	public static final String KEY_submenulist_grocerylength = "submenulist_grocerylength";
	public static final String KEY_itemlistlength = "itemlistlength";
	public static final String KEY_itemlistgrocerylength = "itemlistgrocerylength";

	// RailWays
	public static final String KEY_selected_pnr_number = "pnr_number";
	public static final String KEY_rail_stationslist = "stationslist";
	public static final String KEY_rail_train_no = "train_no";
	public static final String KEY_rail_train_name = "train_name";

	public static final String KEY_rail_station_code = "st_code";
	public static final String KEY_rail_station_name = "st_name";
	public static final String KEY_rail_station_no = "st_no";
	public static final String KEY_rail_arr_time = "arr_time";
	public static final String KEY_rail_dt = "dt";
	public static final String KEY_rail_days = "days";
	public static final String KEY_rail_boarding = "boarding";
	public static final String KEY_rail_destination = "destination";

	public static final String KEY_rail_email = "railemail";
	public static final String KEY_rail_firstname = "railfirstname";
	public static final String KEY_rail_lastname = "raillastname";
	public static final String KEY_rail_mobile = "railmobile";

	public static final String KEY_rail_password = "railpassword";
	public static final String KEY_genderrail = "genderrail";
	public static final String KEY_rail_paymentmoderail = "paymentmoderail";
	public static final String KEY_rail_boarding_date = "rail_boarding_date";
	public static final String KEY_rail_noOfSeats = "noOfSeats";

	public static final String KEY_rail_deliverydate = "rail_deliverydate";
	public static final String KEY_rail_deliverytime = "delivery_time";
	public static final String KEY_rail_Meal_Type = "rail_Meal_Type";
	public static final String KEY_rail_loginstatus = "railloginstatus";
	public static final String KEY_rail_gstamount = "rail_gstamount";
	public static final String KEY_rail_grandtotal = "rail_grandtotal";
	public static final String KEY_rail_taxes = "rail_taxes";
	public static final String KEY_rail_taxunit = "rail_taxunit";
	public static final String KEY_rail_outlet_name = "rail_outlet_name";
	public static final String KEY_rail_outlet_id = "rail_outlet_number";
	public static final String KEY_rail_outlet_cusins = "rail_outlet_cusins";
	public static final String KEY_rail_outlet_minorder = "rail_outlet_minorder";
	public static final String KEY_rail_premarks = "rail_remarks";
	public static final String KEY_rail_totalitemprice = "rail_totalitemprice";
	public static final String KEY_rail_coachno = "rail_coachno";
	public static final String KEY_rail_seatno = "rail_seatno";
	public static final String KEY_rail_pnrno = "rail_pnrno";
	public static final String KEY_rail_pname = "rail_pname";
	public static final String KEY_rail_pemailid = "rail_pemailid";
	public static final String KEY_rail_pnumber = "rail_pnumber";
	public static final String KEY_rail_palternatenumber = "rail_palternatenumber";

	// Paytm
	public static final String KEY_merchant_key = "merchant_key";
	public static final String KEY_paytm_mid = "paytmmid";

	public static final String KEY_paytm_chanelid = "paytmchanelid";

	public static final String KEY_paytm_website = "paytmwebsite";
	public static final String KEY_paytm_industrytype = "paytmindustrytype";
	public static final String KEY_paytm_generateChecksum = "paytmgenerateChecksum";
	public static final String KEY_paytm_verifyChecksum = "paytmverifyChecksum";

	/**
	 * Opens the private named store and creates its Editor immediately. No method here reassigns
	 * editor, so this one instance serves the Google and Facebook setters for the object's whole
	 * life. The default store used by GetSharedPreferences and SetSharedPreferences is not opened
	 * here; those methods look it up on each call.
	 */
	public ProfileSessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// edit() only opens a batch of changes; nothing reaches the file until a setter calls
		// commit().
		editor = pref.edit();
	}

	/**
	 * Reads from the default preferences store, not from pref, and returns an empty String when
	 * the key has never been written. For example, after SetSharedPreferences(KEY_USERNAME, "x")
	 * this returns "x" for KEY_USERNAME. If the key holds a value of another type, getString
	 * throws ClassCastException instead of returning the default.
	 */
	public String GetSharedPreferences(String KeyValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(_context);
		return prefs.getString(KeyValue, "");
	}

	/**
	 * Writes one String into the same default store that GetSharedPreferences reads. commit() runs
	 * synchronously, so by the time this returns, the value is visible to any later read on any
	 * instance. The boolean that commit() returns is not passed back to the caller.
	 */
	public void SetSharedPreferences(String KeyValue, String keyString) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor spe = prefs.edit();
		spe.putString(KeyValue, keyString);
		spe.commit();
	}

	/**
	 * Returns the result of isNetworkAvailable unchanged; the check uses the context captured by
	 * the constructor.
	 */
	public boolean CheckInternet(Context con) {
		boolean net_status = false;
		if (isNetworkAvailable()) {
			net_status = true;
		}
		return net_status;
	}

	/**
	 * Tries three probes in order and stops at the first connected one: the Wi-Fi network, then
	 * the mobile network, then whatever network is active. getNetworkInfo returns null on devices
	 * without that network type, and the null checks treat that as not connected and move on. For
	 * example, with Wi-Fi off and a connected mobile link, the second probe gives true; with
	 * nothing connected, all three fail and the result is false.
	 */
	public boolean isNetworkAvailable() {
		// The starting true is overwritten on every branch below, so only the probes decide the
		// result.
		boolean availableStatus = true;
		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			availableStatus = true;
		} else {
			NetworkInfo mobileNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNetwork != null && mobileNetwork.isConnected()) {
				availableStatus = true;
			} else {
				// Last fallback, covering a connected network of a type that neither earlier probe
				// asked about, as long as the system reports it as the active one.
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected()) {
					availableStatus = true;
				} else {
					availableStatus = false;
				}
			}
		}
		return availableStatus;
	}

	/**
	 * Key names for the private named store. Being private, they are reached in this class only
	 * through the Google and Facebook methods below.
	 */
	private String FACEBOOKTOKEN = "facebookToken";
	private String FACEBOOKEXPIRE = "facebookExpire";
	private String IS_GOOGLELOGIN = "IS_GOOGLELOGIN";

	/**
	 * Stores the Google login flag through the shared editor and commits at once; the overload
	 * with no argument reads it back.
	 */
	public void isGoogleLogin(boolean isLogin) {
		editor.putBoolean(IS_GOOGLELOGIN, isLogin);
		editor.commit();
	}

	/**
	 * Returns false until the setter has stored a value, because false is the default for a
	 * missing key.
	 */
	public boolean isGoogleLogin() {
		return pref.getBoolean(IS_GOOGLELOGIN, false);
	}

	/**
	 * Returns null, not an empty String, when no token has been saved, so callers must check for
	 * null before using the result.
	 */
	public String getFacebookToken() {
		return pref.getString(FACEBOOKTOKEN, null);
	}

	/**
	 * Returns 0L when no expiry has been saved.
	 */
	public long getFacebookExpire() {
		return pref.getLong(FACEBOOKEXPIRE, 0L);
	}

	/**
	 * Puts the token and its expiry into the shared editor and saves both in one commit, so the
	 * pair written by a single call lands together.
	 */
	public void setFacebookToken(String accessToken, long expires) {
		editor.putString(FACEBOOKTOKEN, accessToken);
		editor.putLong(FACEBOOKEXPIRE, expires);
		editor.commit();
	}

}
