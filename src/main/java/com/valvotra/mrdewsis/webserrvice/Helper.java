/*
 * Holds app-wide mutable state as public static fields and provides a network check plus four
 * message dialogs. Lists of string-to-string maps, JSON array holders, numeric and string flags
 * and fixed key strings live here so that any screen can read or reassign them without passing
 * objects around. Nothing synchronizes access, so writers on different threads are not
 * coordinated. Each dialog helper builds a title-less Dialog from a layout, writes the message
 * into the view with id txtmessage and wires one button. Two helpers only dismiss; the close
 * helper restarts the task into Activityclose, and the share helper opens FragmentShare.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.Activityclose;
import com.valvotra.mrdewsis.activity.ActivitygetStartedRestaurant;
import com.valvotra.mrdewsis.activity.FragmentShare;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Every member is static and no constructor is declared, so Java supplies a default public one;
 * creating an instance gives access to nothing the class name does not already reach. State lasts
 * as long as the app process: once Android kills the process, every field returns to the initial
 * value written here.
 */
public class Helper {

    /**
     * Both JSON array holders start as null and are only set by outside code, so a reader must
     * check for null before iterating.
     */
    public static JSONArray mainsection;
    public static JSONArray itemlist;

    /**
     * Like the two arrays above, this starts null until assigned elsewhere.
     */
    public static JSONArray submenulist;
    /**
     * Stored as a double, so fractional values such as the initial 4.5 are kept exactly as
     * written.
     */
    public static double screensize = 4.5;
    /**
     * These int flags all start at 0; nothing in this class limits them to 0 and 1, so any int a
     * caller writes is kept.
     */
    public static int loginstatus =0;
    public static int customerqty =0;
    public static int alertopenornot =0;
    public static int ismain =0;
    /**
     * The value is simply the field's own name, so it behaves as a fixed identifier rather than as
     * data.
     */
    public static String calendertype="calendertype";
    /**
     * Colors are parsed once when Helper is first loaded, from ARGB hex where the first two digits
     * are alpha. The two deactive colors have alpha 00 and so are fully transparent; the two
     * active colors are partly opaque grey and black.
     */
    public static int backactive =Color.parseColor("#B3808080");
    public static int textactive =Color.parseColor("#80000000");
    public static int backdeactive =Color.parseColor("#00000000");
    public static int textdeactive =Color.parseColor("#00000000");
    /**
     * Both counters start at 0 and are never changed in this class.
     */
    public static int totalcomplimentoryitem =0;
    public static int totalcomplimentorystatus =0;
    /**
     * Several flags here are Strings holding words like "NO" or "false" rather than booleans, so
     * comparisons need equals(); == checks object identity and may fail for text built at runtime.
     */
    public static String signupresume ="NO";
    public static String toactivity ="home";
    /**
     * Facebook-related profile fields start empty and stay empty until a caller assigns them.
     */
    public static String fb_id ="";
    /**
     * These numbers are kept as Strings, so they are used as text exactly as written and never go
     * through numeric parsing.
     */
    public static String helpcenterfood ="9000000001";
    public static String helpcentergrocery ="9000000002";
    public static String fbfirstname ="";
    public static String fbmobilenumber ="";
    /**
     * The h_ fields start empty, and h_ishdfc starts as the text "false", so a reader sees empty
     * or "false" until a caller writes real values.
     */
    public static String h_successmessage ="";
    public static String h_ishdfc ="false";
    public static String h_transactionid ="";
    public static String h_amount ="";
    public static String afterrechargedate ="";
    /**
     * The version is a String, so "17.1" is compared as text, not as a number.
     */
    public static String version ="17.1";
    public static String cardnumber ="";
    /**
     * This fragment instance is created during Helper's static initialization, so the first access
     * to any Helper member constructs it, and every reader afterwards shares that one object.
     */
    public static Fragment fromupdate =new ActivitygetStartedRestaurant();
    public static String isupdate ="false";
    public static String isapplypromo ="false";
    public static String fblastname ="";
    public static String  fbemail ="";
    /**
     * The filter type starts as the single letter "A".
     */
    public static String filtertype ="A";
    public static int isitem=0;
    public static int issubmenu=0;
    public static int isvarificaiton=0;
    public static int isload=0;
    /**
     * Unlike fromupdate, this fragment starts null.
     */
    public static Fragment frag;
    /**
     * The String and the Date form of the check-in date are separate fields; nothing here keeps
     * them in step, so each writer must update both.
     */
    public static String strcheckindate;
    public static Date checkindate;

    /**
     * Selected pager index and selected address both start at 0.
     */
    public static int selectedpager =0;

    public static int selectedaddress=0;
    /**
     * Home address fields start as empty strings rather than null. Coordinates are Strings too, so
     * a caller must parse them and handle the empty default before using them as numbers.
     */
    public static String homeaddrlabel ="";
    public static String home_lat ="";
    public static String home_long ="";
    public static String homeflathouse ="";
    public static String homename ="";
    public static String homearea ="";
    public static String homecity ="";
    public static String homedeliverycharge ="";
    public static String homesno="";


    /**
     * The office block mirrors the home block field for field, with the same empty-string
     * defaults.
     */
    public static String officesno="";
    public static String office_lat ="";
    public static String office_long ="";
    public static String officeaddrlabel ="";
    public static String officeflathouse ="";
    public static String officename ="";
    public static String officearea ="";
    public static String officecity ="";
    public static String officedeliverycharge ="";

    /**
     * The third address block repeats the same layout and defaults.
     */
    public static String othersno="";
    public static String other_lat ="";
    public static String other_long ="";
    public static String otheraddrlabel ="";
    public static String otherflathouse ="";
    public static String othername ="";
    public static String otherarea ="";
    public static String othercity ="";
    public static String otherdeliverycharge ="";

    /**
     * Booking type starts at 1, unlike the other int flags here, which start at 0.
     */
    public static int bookingtype = 1;
    /**
     * Starts as the text "payu"; nothing here restricts which strings may be stored.
     */
    public static String fromoline="payu";


    /**
     * The default selection is "Home" with "Delivery"; "remember" starts off.
     */
    public static boolean isremember=false;
    public static String selectedaddrlabel="Home";
    public static String selecteddeliverytype="Delivery";

    /**
     * More text-valued state with fixed starting words. addmore uses "false" as text, so equals()
     * is needed to compare it.
     */
    public static String addmore ="false";
    public static String from ="Login";
    public static String forAct ="Order";
    public static String snacktype ="snacknow";
    /**
     * The message ends with "+91 " and a trailing space, so callers can append the number
     * directly.
     */
    public static String varificationmsg ="Your verification code sended on your mobile number +91 ";
    /**
     * Both call fields start with the same text, but they are separate fields and can be
     * reassigned independently.
     */
    public static String calltoseller ="9000000003";
    public static String orderbycall ="9000000003";
    public static String currentpage ="home";
    /**
     * The promo marker is the text "0", not an int.
     */
    public static String fromhomepromo ="0";

    /**
     * Each list is created eagerly, so it is empty rather than null at start. The fields are not
     * final, so outside code may still replace a list. ArrayList and HashMap are not thread-safe,
     * so concurrent edits need outside coordination.
     */
    public static ArrayList<HashMap<String,String>> Arrproduclist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrproduclistR=new ArrayList<HashMap<String,String>>();
    /**
     * A plain list of strings; contains() on it scans every entry, so lookups slow down as it
     * grows.
     */
    public static ArrayList<String> AllreadyAddedRecent = new ArrayList<String>();
    public static ArrayList<HashMap<String,String>> ArrRecentlist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrtimingslotam=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrtimeslotpm=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrduration=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrCarPricelist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrcartype=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrshoapname=new ArrayList<HashMap<String,String>>();

    public static ArrayList<HashMap<String,String>> ArrId=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrArealist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrCitylist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrservicelist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrAddlist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrAddresslist=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrComplimentorylsit=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrComplimentorylsitthankyou=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>>ArrHistory=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>>ArrHistoryItem=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>>ArrPromo=new ArrayList<HashMap<String,String>>() ;
    public static ArrayList<HashMap<String,String>> ArrVegiproduct=new ArrayList<HashMap<String,String>>();
    public  static ArrayList<HashMap<String, String>> ArrStapleProduct=new ArrayList<HashMap<String, String>>();
    public  static ArrayList<HashMap<String, String>> ArrdairyProduct=new ArrayList<HashMap<String, String>>();

    /**
     * Three cart lists: one general, one for restaurant items and one for groceries. They are
     * separate objects, so adding to one never changes the others.
     */
    public static ArrayList<HashMap<String,String>> Arrcart=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrcartRestaurant=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> ArrcartGroceries=new ArrayList<HashMap<String,String>>();


    /**
     * These Key_ strings are fixed texts kept in fields that are not final; nothing in this class
     * reads them, and a caller that reassigns one changes it for every reader.
     */
    public static String Key_shoapname="shoapname";
    public static String Key_serviceprice="serviceprice";
    public static String Key_serviceid="serviceid";
    public static String Key_servicename="servicename";
    public static String Key_duration="duration";
    public static String Key_carname="carname";
    public  static String Key_productname="productname";
    public  static String Key_itemunit="itemunit";
    public  static String Key_itemprice="itemprice";
    public  static String Key_itempriceactual="itempriceactual";
    public  static String Key_itemqty="itemqty";
    public  static String Key_menuname="menuname";
    public  static String Key_menuid="menuid";
    public  static String Key_menuicon="menuicon";
    public  static String Key_menumainimage="menumainicon";
    public  static String Key_Message="Message";
    public  static String Key_Status="Status";
    public  static String Key_outlet_cusins="outlet_cusins";
    public  static String Key_outlet_id="outlet_id";
    public  static String Key_outlet_minorder="outlet_minorder";
    public  static String Key_outlet_name="outlet_name";
    public  static String Key_taxes="taxes";
    public  static String Key_taxunit="taxunit";
    public  static String Key_MenuId="MenuId";
    public  static String Key_MenuName="MenuName";
    public  static String Key_ItemMenuList="ItemMenuList";
    public  static String Key_ItemId="ItemId";
    public  static String Key_ItemName="ItemName";
    public  static String Key_ItemPrice="ItemPrice";
    public  static String Key_ItemDescription="ItemDescription";
    public static String Key_ItemType="ItemType";

    /**
     * Rail promo keys all carry the prefix "rail_", which keeps them apart from the plain promo
     * keys further down.
     */
    public static String Key_rail_promo_code="rail_code";
    public static String Key_rail_promo_discounttype="rail_discounttype";
    public static String Key_rail_promo_expirydate="rail_expirydate";
    public static String Key_rail_promo_id="rail_promo_id";
    public static String Key_rail_promo_isrepeate="rail_isrepeate";
    public static String Key_rail_promo_message="rail_message";
    public static String Key_rail_promo_minimumamount="rail_minimumamount";
    public static String Key_rail_promo_noofredeem="rail_noofredeem";
    public static String Key_rail_promo_percentamount="rail_percentamount";
    public static String Key_rail_promo_status="rail_status";



    /**
     * Rail history keys all begin with "rail_h_", so none of them collides with the unprefixed
     * order keys below.
     */
    public static String Key_rail_h_StatusType="rail_h_StatusType";
    public static String Key_rail_h_order_id="rail_h_order_id";
    public static String Key_rail_h_customer_id="rail_h_customer_id";
    public static String Key_rail_h_pnr="rail_h_pnr";
    public static String Key_rail_h_order_date="rail_h_order_date";
    public static String Key_rail_h_order_time="rail_h_order_time";
    public static String Key_rail_h_delevery_time="rail_h_delevery_time";
    public static String Key_rail_h_delevery_date="rail_h_delevery_date";
    public static String Key_rail_h_train_no="rail_h_train_no";
    public static String Key_rail_h_station="rail_h_station";
    public static String Key_rail_h_coach="rail_h_coach";
    public static String Key_rail_h_seat="rail_h_seat";
    public static String Key_rail_h_outlet="rail_h_outlet";
    public static String Key_rail_h_Dis="rail_h_Dis";
    public static String Key_rail_h_OrderSource="rail_h_OrderSource";
    public static String Key_rail_h_userCode="rail_h_userCode";
    public static String Key_rail_h_ModeOfPayment="rail_h_ModeOfPayment";
    public static String Key_rail_h_PName="rail_h_PName";
    public static String Key_rail_h_PMobile="rail_h_PMobile";
    public static String Key_rail_h_Alternate_Phone="rail_h_Alternate_Phone";
    public static String Key_rail_h_Email_Id="rail_h_Email_Id";
    public static String Key_rail_h_AddToCart="rail_h_AddToCart";
    public static String Key_rail_h_Payment="rail_h_Payment";
    public static String Key_rail_h_FinalOrd_status="rail_h_FinalOrd_status";
    public static String Key_rail_h_order_total="rail_h_order_total";
    public static String Key_rail_h_finalAmount="rail_h_finalAmount";
    public static String Key_rail_h_Total_GST="rail_h_Total_GST";
    public static String Key_rail_h_DueAmount="rail_h_DueAmount";
    public static String Key_rail_h_PayAmount="rail_h_PayAmount";
    public static String Key_rail_h_Class="rail_h_Class";
    public static String Key_rail_h_Del_Charge="rail_h_Del_Charge";
    public static String Key_rail_h_txn_source="rail_h_txn_source";
    public static String Key_rail_h_txn_id="rail_h_txn_id";
    public static String Key_rail_h_MUserId="rail_h_MUserId";

    //details
    public static String Key_rail_h_OrderDetails="rail_h_OrderDetails";
    /**
     * Order detail keys for each line item share the same "rail_h_" prefix.
     */
    public static String Key_rail_h_OrderId="rail_h_OrderId";
    public static String Key_rail_h_menu_id="rail_h_menu_id";
    public static String Key_rail_h_qty="rail_h_qty";
    public static String Key_rail_h_price="rail_h_price";
    public static String Key_rail_h_discount="rail_h_discount";
    public static String Key_rail_h_pur_price="rail_h_pur_price";
    public static String Key_rail_h_unique_id="rail_h_unique_id";
    public static String Key_rail_h_item="rail_h_item";
    public static String Key_rail_h_vendor_Code="rail_h_vendor_Code";
    public static String Key_rail_h_item_GST="rail_h_item_GST";
    public static String Key_rail_h_TotalBasePriceOfItem="rail_h_TotalBasePriceOfItem";
    public static String Key_rail_h_item_id="rail_h_item_id";


    /**
     * strItemlist starts empty, order status starts as the text "0", and the selected order id
     * starts as "N/A" until a caller stores a real one.
     */
    public static String Key_no_ofpassenger="no_ofpassenger";
    public static String Key_time="time";
    public static String strItemlist = "";
    public  static String strOrderStatus = "0";
    public  static String strSelectedOrderId = "N/A";

    /**
     * The address and area keys are fixed strings, like the other Key_ fields.
     */
    public static String Key_addr_id="addr_id";
    public static String Key_addressname="addressname";
    public static String Key_city_id="city_id";
    public static String Key_city_name="city_name";
    public static String Key_area_id="area_id";
    public static String Key_addr_zipcode="addr_zipcode";
    public static String Key_area_name="area_name";
    public static String Key_addr_contactno="addr_contactno";

    /**
     * Order keys. Several of them are shorter than their field names, for example
     * Key_ordercreate_date holds "create_date".
     */
    public static String Key_order_id="order_id";
    public static String Key_orderaddr_id="addr_id";
    public static String Key_ordder_contactno="ordder_contactno";
    public static String Key_orderuser_id="user_id";
    public static String Key_ordercreate_date="create_date";
    public static String Key_orderdelivery_date="delivery_date";
    public static String Key_orderorder_status="order_status";
    public static String Key_orderpayment_mode="payment_mode";
    public static String Key_orderpayment_status="payment_status";
    public static String Key_orderused_promocode="used_promocode";
    public static String Key_orderoff_balance="off_balance";
    public static String Key_orderpayble_amount="payble_amount";

    /**
     * The key for the order item list is the plain word "itemlist".
     */
    public static String Key_orderitemlist="itemlist";

    /**
     * History item keys with the hi_ prefix; their values drop the prefix, for example
     * Key_hi_item_id is "item_id".
     */
    public static String Key_hi_id="id";
    public static String Key_hi_order_id="order_id";
    public static String Key_hi_item_id="item_id";
    public static String Key_hi_item_name="item_name";
    public static String Key_hi_item_image="item_image";
    public static String Key_hi_full_item_price="full_item_price";
    public static String Key_hi_order_itemprice="order_itemprice";
    public static String Key_hi_item_quantity="item_quantity";
    public static String Key_hi_item_qty_unit="item_qty_unit";
    public static String Key_hi_total_payprice="total_payprice";

    //Grocery

    public  static ArrayList<HashMap<String, String>> ArrCatList=new ArrayList<HashMap<String, String>>();
    /**
     * The grocery lists, like the earlier ones, are created empty at class load.
     */
    public static ArrayList<HashMap<String, String>> ArrPreOrderSpinner=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrVeglist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrFruitslist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrGrocerylist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Arrdailyproductlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Arrfilterbrandlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Arrfilterproduct_typelist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrMenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrMenulistgrocery=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrNotificaitonlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrTimeSlot=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrDateSlot=new ArrayList<HashMap<String, String>>();

    /**
     * Key_timeslot and the earlier Key_time both hold "time", so a map entry stored under one is
     * read back under the other.
     */
    public  static String Key_timeslot="time";
    public static String Key_dateslot="dateslot";


//Resturant ArrayList
    public static ArrayList<HashMap<String, String>> Arrsubmenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Arrvegmenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrnonvegmenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrbreadmenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrbebergemenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrdesertsmenulist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrsouthindianmenulist=new ArrayList<HashMap<String, String>>();

    /**
     * Item lists kept next to the menu lists above, also one list per category.
     */
    public static ArrayList<HashMap<String, String>> Arrvegitemlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrnonvegitemlist=new ArrayList<HashMap<String, String>>();

    /**
     * Product lists for restaurant and grocery are separate and start empty.
     */
    public static ArrayList<HashMap<String, String>> ArrProductrestaurantlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ArrProductgrocery=new ArrayList<HashMap<String, String>>();

    public static ArrayList<HashMap<String, String>> ARrbreaditemlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrbebergeitemlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrdesertsitemlist=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> ARrsouthindianitemlist=new ArrayList<HashMap<String, String>>();
    /**
     * The combined item list is its own object; nothing here fills it from the per-category lists.
     */
    public static ArrayList<HashMap<String, String>> ARrAllitemlist=new ArrayList<HashMap<String, String>>();


    /**
     * City and state lists start empty.
     */
    public static ArrayList<HashMap<String, String>> Arrcity=new ArrayList<HashMap<String, String>>();
    public static ArrayList<HashMap<String, String>> Arrstate=new ArrayList<HashMap<String, String>>();

    public static String Key_submenuname="submenuname";
    public static String Key_submenuid="submenuid";
    /**
     * The selected menu defaults to the name "All" with id "0", and the submenu defaults to "Veg"
     * with id "0".
     */
    public static String selectedmenuname="All";
    public static String selectedmenuid="0";

    /**
     * Search state is the text "false", so it needs equals() like the other text flags.
     */
    public static String isSearch="false";
    public static String searchfor="false";

    public static String selectedsubmenuid="0";
    public static String selectedsubmenutitle="Veg";


    /**
     * Selection indexes start at 0 and the selected ids and names start empty, so a reader must
     * treat "" as no selection.
     */
    public static int Selectedpos=0;
    public static int Selectedgrocerytab=0;
    public static String Selectedsectionid="";
    public static String Selectedcategoryid="";
    public static String Selectedproductid="";
    public static String Selectedsectionname="";
    public static String Selectedsectionimageurl="";

    //*********************************** Address List

    public static String Key_address_id="address_id";
    public static String Key_addresslabel="addresslabel";
    public static String Key_name="name";
    public static String Key_flat_house="flat_house";
    public static String Key_street="street";
    public static String Key_area="area";
    public static String Key_city="city";
    public static String Key_gps_long="gps_long";
    public static String Key_gps_lat="gps_lat";
    public static String Key_user_id="user_id";
    public static String Key_deliverycharge="deliverycharge";

    // promo list item
    public  static String Key_promo_id="promo_id";
    public  static String Key_promo_code="promo_code";
    public  static String Key_prmo_message="prmo_message";
    public  static String Key_add_to_wallete_rs="add_to_wallete_rs";

    public  static String Key_off_in_order_rs="off_in_order_rs";
    public  static String Key_add_to_wallate_in="add_to_wallate_in";
    public  static String Key_off_in_order_in="off_in_order_in";
    public  static String Key_promo_image="promo_image";
    public  static String Key_promo_status="promo_status";
    public  static String Key_promo_minimumorder="minimumorder";
    public  static String Key_promo_type="promo_type";

    /**
     * Promo lists per business line, each starting empty.
     */
    public static ArrayList<HashMap<String,String>> Arrpromogrocery=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrpromorest=new ArrayList<HashMap<String,String>>();
    public static ArrayList<HashMap<String,String>> Arrpromomedicine=new ArrayList<HashMap<String,String>>();

    /**
     * Daily offers list and the keys for its entries.
     */
    public static ArrayList<HashMap<String,String>> Arrdailyoffer=new ArrayList<HashMap<String,String>>();
    public  static String Key_offer_image="offer_image";
    public  static String Key_offer_id="offer_id";
    public  static String Key_for_page="for_page";
    public  static String Key_dateoffer="dateoffer";

    /**
     * Most of these hold their own field name as text, so they act as fixed identifiers. Each is
     * an independent field, and reassigning one changes only that field.
     */
    public static String selecteditemlist="selecteditemlist";
    public static String selectedpaybycart="selectedpaybycart";
    public static String selectedtotalpayableprice="selectedtotalpayableprice";
    public static String selectedtotalitemprice="selectedtotalitemprice";
    public static String selectedtotalservicecharge="selecctedtotalservicecharge";
    public static String selectedtotalservicetax="selectedtotalservicetax";
    public static String selectedtotalvat="selectedtotalvat";
    public static String selectedtotaldeliverycharge="selectedtotaldeliverycharge";
    public static String selectedtotalpaidamout="selectedtotalpaidamount";
    public static String selectedtotalskipforpay="selectedtotalskipforpay";
    public static String selectedpaybywallate="selectedpaybywallate";
    public static String selectedpaybypromocode="selectedpaybypromocode";
    public static String selectedpaybyonline="selectedpaybyonline";
    public static String selectedprescriptiondetailstype="selectedpaybyonline";
    public static String selectedorderimage1="selectedorderimage1";
    public static String selectedorderimage2="selectedorderimage2";
    public static String selectedorderimage1url="selectedorderimage1url";
    public static String selectedorderimage2url="selectedorderimageurl";




    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; any other case returns false. Reading network state needs the
     * ACCESS_NETWORK_STATE permission, without which Android throws SecurityException. A null
     * context throws NullPointerException.
     */
    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null check comes first, and && stops evaluating once a test is false, so the later
        // calls never run on a null result. Each getActiveNetworkInfo() call asks the system
        // again.
        return connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable()
                && connec.getActiveNetworkInfo().isConnected();
    }

    /**
     * Shows a one-button message dialog over the given activity; the button only closes it. The
     * dialog stays cancelable, so back and outside taps also close it. The method returns at once
     * without waiting for the user.
     */
    public static void customalert(String  Msg,final Activity act) {
        final Dialog dialog = new Dialog(act);
        // Window features must be requested before content is set; reversing these two calls makes
        // Android throw AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        // This changes the background of the host activity's window, not the dialog's, and the
        // change remains after the dialog closes.
        act.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // findViewById here searches only the dialog's inflated layout; if that layout has no
        // txtmessage or button view, the next line fails with NullPointerException.
        TextView text=(TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        // The listener captures the final dialog, which is why that local is declared final.
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The activity must still be alive; showing a dialog for a finished activity makes Android
        // throw BadTokenException.
        dialog.show();
    }

    /**
     * Same flow as customalert, but it uses a different layout and its dismiss button has the id
     * btnno.
     */
    public static void customalerterror(String  Msg,final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertnewmsg);
        act.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView text=(TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a modal message whose only exit is its button, which replaces the whole task with
     * Activityclose and finishes the current activity.
     */
    public static void customalertclose(String  Msg, final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both settings off, back presses and outside taps are ignored, so the button is the
        // only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.customalertcloseapp);
        act.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView text=(TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnno);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent trackSeller = new Intent(act, Activityclose.class);
                // The extra "close" is set to the text "true" for the started activity to read.
                trackSeller.putExtra("close", "true");
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // Activityclose becomes the task's only activity.
                trackSeller.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                act.startActivity(trackSeller);
                // finish() runs after startActivity, so the next screen is already requested
                // before this one goes away; the dialog is dismissed last.
                act.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Shows a message with a button that opens FragmentShare and then closes the dialog. Unlike
     * the other helpers it leaves the activity's window background as it is, and it stays
     * cancelable by default.
     */
    public static void customalertshare(String  Msg, final Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customalertshare);
        TextView text=(TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.btnrefer);
        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // FragmentShare is passed to an Intent and started with startActivity, so it must
                // be registered as an activity in the manifest or the launch fails.
                Intent i = new Intent(act, FragmentShare.class);
                act.startActivity(i);
                // Dismissing after the start call keeps the dialog on screen until the new screen
                // has been requested.
                dialog.dismiss();
            }
        });
        dialog.show();
    }






}
