/*
 * Holds process-wide settings for the app's web calls: base addresses, endpoint names and a few
 * navigation and order flags. Every field is public, static and not final, so any code can read or
 * reassign it, and a change is seen by all later readers in the same process. Endpoint names come
 * in two forms: PHP script names ending in ?, ready for query parameters to follow, and bare
 * operation names with no extension.
 */
package com.valvotra.mrdewsis.webserrvice;

public class ServiceList {

	/**
	 * Shared screen and order state with starting values. Being static, it carries over between
	 * screens but returns to these values whenever the process restarts.
	 */
	public static int Selectedcategorypos = 0;
	public static String clickedfor = "home";
	public static String ordertype = "normal";
	public static String fromcreateAccount = "home";
	/**
	 * Ends in a slash, so a bare operation name such as UserLogin can be appended directly.
	 */
	public static String RootIprail = "http://services.rail-backend.example/Service1.svc/";
	/**
	 * Ends with the pnr parameter and no value, so a PNR number is added by plain concatenation;
	 * appending 1234567890 gives an address ending pnr=1234567890.
	 */
	public static String pnrurl = "https://stage.ipsator.com/api/v1/pnr/vendor?pnr=";
	// base URL of the main web service
	public static String RootIp =
	 "http://www.shop-backend.example/backend/admin/I_Phone/";

	/**
	 * A String field, not a method. Unlike RootIp, it already contains a script name and a full
	 * query string.
	 */
	public static String getRootIp="http://www.shop-backend.example/main/approot~zxy2.php?veggieM=YOUR_ROOT_KEY";

	/**
	 * Ends in ?, so parameters can follow straight after; appending a=1 gives
	 * staticdetails.php?a=1.
	 */
	public static String staticdetails = "staticdetails.php?";
	public static String e_gethomedata = "e_gethomedata2.php?";
	public static String getArea = "getArea.php?";
	public static String updatedevicetoken = "updatedevicetoken.php?";

	public static String updaterealdevicetoken = "updaterealdevicetoken.php?";
	public static String category = "category.php?";
	public static String getpromocode="getpromocode.php?";
	/**
	 * Unlike the script names around it, this one and the similar names below have no .php
	 * extension and no trailing ?.
	 */
	public static String CreateOrder="CreateOrder";
	public static String NewUserRegistration="NewUserRegistration";
	public static String GetOutletOnOutlet_Id="GetOutletOnOutlet_Id";
	public static String checkpromocode = "checkpromocode.php?";
	public static String getProduct = "getProduct.php?";
	public static String getcity = "getcity.php?";
	public static String signup = "signup.php?";
	public static String e_signup = "e_signupcheck.php?";
	public static String GetStationList = "GetStationList";
	public static String GetStationListOnPnr_No = "GetStationListOnPnr_No";
	public static String Get_only_live_StationList = "Get_only_live_StationList";
	public static String GetTrainList = "GetTrainList";
	public static String GetStationListOnTrain_No = "GetStationListOnTrain_No";
	public static String UserLogin = "UserLogin";
	public static String ShowBookingHistory = "ShowBookingHistory";
	public static String GetPromoCodeList = "GetPromoCodeList";
	public static String OtpVerification = "OtpVerification";
	public static String user_activation = "user_activation";
	public static String OtpGeneration = "OtpGeneration";
	public static String GetOutletOnSt_Code = "GetOutletOnSt_Code";
	public static String e_add_address = "e_add_address.php?";
	public static String e_cardrequest = "e_cardrequest.php?";
	public static String e_sendsuggestion = "e_sendsuggestion.php?";
	public static String e_createbookingtypemedicine = "e_createbookingtypemedicine.php?";
	public static String e_getprofile = "e_getprofile.php?";
	public static String bookatable = "bookatable.php?";
	public static String skipsignup = "skipsignup.php?";
	public static String logins = "e_logins.php?";
	public static String e_getpromocode = "e_getpromocode.php?";
	public static String e_getaddress_timeslot = "e_getaddress_timeslot.php?";
	public static String e_gethistory = "e_gethistory.php?";

	public static String e_getcheckpromocode = "e_getcheckpromocode.php?";
	public static String e_getwallateamt_cartamt = "e_getwallateamt_cartamt.php?";
	public static String e_removecard = "e_removecard.php?";
	public static String e_cartlogin = "e_cartlogin.php?";
	public static String e_attachecartwithuser = "e_attachecartwithuser.php?";
	public static String e_updatedewsiscard_status_eze = "e_updatedewsiscard_status_eze.php?";
	public static String e_verifyaccount = "e_verifyaccount.php?";
	public static String e_resentmessage = "e_resentmessage.php?";
	public static String getAddress = "get_address.php?";

	public static String gethistory = "gethistory.php?";

	public static String createorder = "e_createorder.php?";
	public static String e_createordergrocery = "e_createordergrocery.php?";
	public static String createpre_order = "createpre_order.php?";
	public static String orderbymessage_self = "orderbymessage_self.php?";
	public static String updateprofilepic = "e_updateprofilepic.php?";
	public static String e_createmedicineorderbyimage = "e_createmedicineorderbyimage.php?";
	public static String order_history = "order_history.php?";
	public static String addAddress = "addAddress.php?";

	public static String updateprofile = "e_updateprofile.php?";
	public static String e_changepassword = "e_changepassword.php?";
	public static String forgotpassword = "forgotpassword.php?";

}
