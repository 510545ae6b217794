/*
 * Runs the medicine checkout screen: it shows the delivery address, delivery type and time slot,
 * lets the user apply a promo code, and places the order with the server. onCreate clears the
 * per-order session keys, picks a default slot from the local slot tables and starts the address
 * download. The address response fills the screen and writes the chosen address into
 * ProfileSessionManager, and the checkout click reads it back from there. Checkout sends a
 * multipart request with up to two prescription image files when the stored order type is
 * "QuickOrder", or a GET request describing the order otherwise. Every network call goes through
 * the Volley queue held by MyApplication and shows a CustomProgressDialog while pending; on
 * success it opens ActivityThankyoufinalM and closes this screen.
 */
package com.valvotra.mrdewsis.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.adapter.AdapterDateslotSpinner;
import com.valvotra.mrdewsis.adapter.AdapterTimeslotSpinner;
import com.valvotra.mrdewsis.app.MyApplication;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;
import com.valvotra.mrdewsis.webserrvice.ServiceList;
import com.valvotra.mrdewsis.webserrvice.Url;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives partly in these fields and partly in ProfileSessionManager keys and static
 * Helper fields, so other screens (the address pager, the thank-you screen) read and write the
 * same values.
 */
public class Activitybillingdetailsmedicine extends Activity {
	ImageView ic_editaddress,ic_edittimeslot,ic_editdeliverytype,imgback;
	TextView txtaddrlabel,txtaddrname,txtaddrflate_house,txtaddrrea_city,txttimeslot,txtarea,promomessage;
	TextView txtdeliverytype,txtimei;
	EditText etremarks,etpromocode;
	LinearLayout lnAddAddress;
	ProfileSessionManager profsession;
	CustomToast ct;
	Button btnaddadress,btncheckout,btnapplypromo,btnPaynow;
	/**
	 * A single progress dialog reference shared by every request; each request method replaces it
	 * with a new instance before showing it.
	 */
	CustomProgressDialog pd;
	DatabaseHandlershivgrocery dbshiv;
	DatabaseHandlershiv dbshivrest;	
	/**
	 * Shared by the time slot dialog and the delivery type dialog; whichever was opened last is
	 * the one held here.
	 */
	android.app.Dialog dialog;
	 /**
	  * Hour (0 to 23) and minute captured when the screen is created and captured again whenever
	  * the time slot dialog opens; the hour picks which slots count as still available today.
	  */
	 int chour,cminute;
	int isvalidation=1;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {
	       Manifest.permission.READ_PHONE_STATE };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         // The session keys reset below start every visit with no address string and no promo, so
         // checkout cannot reuse an address or discount left over from an earlier order until the
         // address response or the promo response fills them again.
         super.onCreate(savedInstanceState);
         setContentView(R.layout.billingdetailsrestaurant2);
         dbshiv = new DatabaseHandlershivgrocery(this); 
         dbshivrest = new DatabaseHandlershiv(this); 
         ct=new CustomToast(Activitybillingdetailsmedicine.this);  
         profsession = new ProfileSessionManager(Activitybillingdetailsmedicine.this);             
         profsession.SetSharedPreferences("selectectedaddress","");
         // Promo amounts default to "0" while the promo id, code and the off-in-order value
         // default to empty, matching the types the promo response later writes into the same
         // keys.
         profsession.SetSharedPreferences("selectedpromooffinorderrs","0");
         profsession.SetSharedPreferences("selectedpromooffinorderin","");
         profsession.SetSharedPreferences("selectedpromoaddtowalleters","0");
         profsession.SetSharedPreferences("selectedpromoaddtowalletein","0");         
         profsession.SetSharedPreferences("selectedpromocodeid","");
         profsession.SetSharedPreferences("selectedpromocode","");
         txtdeliverytype=(TextView)findViewById(R.id.txtdeliverytype);
         ic_editdeliverytype=(ImageView)findViewById(R.id.ic_editdeliverytype);
         
         TextView txttitle=(TextView)findViewById(R.id.txttitle);
         txttitle.setText("Billing Details Medicines");
         txtaddrlabel=(TextView)findViewById(R.id.txtaddrlabel);
         txtaddrname=(TextView)findViewById(R.id.txtaddrname);
         txtaddrflate_house=(TextView)findViewById(R.id.txtaddrflate_house);
         txtaddrrea_city=(TextView)findViewById(R.id.txtaddrrea_city);
         txtarea=(TextView)findViewById(R.id.txtaddrstreet);    
         txttimeslot=(TextView)findViewById(R.id.txttimeslot);
         promomessage=(TextView)findViewById(R.id.promomessage);
         promomessage.setVisibility(View.GONE);
         etremarks=(EditText)findViewById(R.id.etremarks);
         etpromocode=(EditText)findViewById(R.id.etpromocode);
         btnapplypromo=(Button)findViewById(R.id.btnapplypromo);
         btncheckout=(Button)findViewById(R.id.btncheckout);         
         btnaddadress=(Button)findViewById(R.id.btnaddadress);
         lnAddAddress=(LinearLayout)findViewById(R.id.lnaddress);
         ic_editaddress=(ImageView)findViewById(R.id.ic_editaddress);
         ic_edittimeslot=(ImageView)findViewById(R.id.ic_edittimeslot);
         txtimei=(TextView)findViewById(R.id.txtimei);
         btnapplypromo.setOnClickListener(new OnClickListener() {
			@Override
				public void onClick(View v) {
				// The code is trimmed, so input made only of spaces counts as empty and is refused
				// before any request is made.
				selectedpromocode=etpromocode.getText().toString().trim();
				if(selectedpromocode.equals(""))
				{
					ct.showToastError("Please enter promocode first");
				}
				else
				{
					
					if (profsession.isNetworkAvailable())
					{
						makeJsonObjgetpromocode();  
					}
					else
					{
						ct.showToastError("Please check internet connection");
					}
				}
			}
		});
        
         ic_edittimeslot.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {					
					timeslot();
				}
			});
         // Helper.selecteddeliverytype is static and shared with other screens, so it is forced
         // back to home delivery each time this screen is created; the delivery type dialog
         // changes it and the order requests send it.
         Helper.selecteddeliverytype="Delivery";
         txtdeliverytype.setText("Home Delivery");
         txttimeslot.setTextColor(Color.parseColor("#808080"));
         ic_editdeliverytype.setOnClickListener(new OnClickListener() {					
				@Override
				public void onClick(View v) {					
					alertdeliverytype();
				}
			});
         
      imgback=(ImageView)findViewById(R.id.imgback);
       imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Activitybillingdetailsmedicine.this.finish();
			}
		});
       btnaddadress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.selectedpager=0;
				Intent i=new Intent(Activitybillingdetailsmedicine.this,SwipeMainActivityAddress.class);
				startActivity(i);					
			}
		});
         imgback=(ImageView)findViewById(R.id.imgback);
     imgback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Activitybillingdetailsmedicine.this.finish();
			}
		});
     // Chooses a default slot so the screen never opens without one. After 13:59 (HOUR_OF_DAY
     // above 13) it offers tomorrow's first slot from the full slot table; otherwise it offers the
     // first slot that gettimeslot returns for three hours ahead. For example, at 10:30 chour is
     // 10 and gettimeslot(13) is queried, while at 14:05 chour is 14 and tomorrow is used.
     Calendar cal=Calendar.getInstance();
       chour=cal.get(Calendar.HOUR_OF_DAY);
      cminute=cal.get(Calendar.MINUTE);
      if(chour>13)
      {
    		  //show tomorrow slot all  
    		 cal.add(Calendar.DATE, 1);
    			int cday=cal.get(Calendar.DATE);
    			// Calendar.MONTH counts from zero, hence the +1; day and month are not
    			// zero-padded, so the fifth of March becomes "5-3-" followed by the four-digit
    			// year.
    			int cmonth=cal.get(Calendar.MONTH)+1; 
    			int cyear=cal.get(Calendar.YEAR);  
    			// Takes element 0 of the returned list, so the slot table is expected to hold at
    			// least one row.
    			String timeslot=dbshivrest.gettimeslotall().get(0).get("timeslot");
    			String date=String.valueOf(cday)+"-"+String.valueOf(cmonth)+"-"+String.valueOf(cyear);
    			selectedtimefinal=timeslot;
      			selecteddatefinal=date;
      				txttimeslot.setText(selecteddatefinal+"  "+selectedtimefinal);
      			
      }
      else
      {
    	  //show today slots
    	  int cday=cal.get(Calendar.DATE);
  			int cmonth=cal.get(Calendar.MONTH)+1; 
  			int cyear=cal.get(Calendar.YEAR);
  			// The +3 is the lead time in hours passed to the slot query; the same offset is used
  			// when the time slot dialog lists today's slots.
  			String timeslot=dbshivrest.gettimeslot(chour+3).get(0).get("timeslot");
  			String date=String.valueOf(cday)+"-"+String.valueOf(cmonth)+"-"+String.valueOf(cyear);
  			selectedtimefinal=timeslot;
  			selecteddatefinal=date;
  			txttimeslot.setText(selecteddatefinal+"  "+selectedtimefinal);
      }
        // The address list is fetched only when a connection is reported; without one the address
        // box keeps its layout defaults and the stored address string stays empty, which later
        // blocks checkout.
        if (profsession.isNetworkAvailable())
			{
        	   makeJsonObjgetAddress();  
			}
			else
			{
				ct.showToastError("Please check your intenet connection and try again");
			}
        ic_editaddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the stored label of the current address to the tab index the address pager
				// opens on: Home is 0, Office is 1, Other is 2. Any other label leaves
				// Helper.selectedpager as it was.
				if(profsession.GetSharedPreferences("selectectedlabel").equals("Home"))
    			{
    				Helper.selectedpager=0;    				
    			}
    			else if(profsession.GetSharedPreferences("selectectedlabel").equals("Office"))
    			{
    				Helper.selectedpager=1;    				
    			}  
    			else if(profsession.GetSharedPreferences("selectectedlabel").equals("Other"))
    			{
    				Helper.selectedpager=2;    				
    			}
				Intent i=new Intent(Activitybillingdetailsmedicine.this,SwipeMainActivityAddress.class);
				startActivity(i);					
			}
		});
       btncheckout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remark is saved to the session before validation so both order paths can
				// read it from the key "remark".
				profsession.SetSharedPreferences("remark", etremarks.getText().toString().trim());
				// A slot is refused when it is empty, "0" (the value the dialog stores for a row
				// whose timeslotid is "0"), the text "null", or the literal "To Day N/A".
				if(!selectedtimefinal.equals("") && !selectedtimefinal.equals("0") && !selectedtimefinal.equals("null") && !selectedtimefinal.equals("To Day N/A"))
				{
					// This key is cleared in onCreate and only filled by the address response, so
					// an empty value means no address has been loaded or chosen yet.
					if(profsession.GetSharedPreferences("selectectedaddress").equals(""))
					{
						Helper.customalerterror("Please add address for booking", Activitybillingdetailsmedicine.this);	
					}
					else
					{
						// Date and time are joined with a comma and a space, e.g. "5-3-<year>,
						// <slot>", and sent to the server as the delivery time.
						profsession.SetSharedPreferences("selectectedtimeslot", selecteddatefinal+", "+selectedtimefinal);
						// "QuickOrder" orders carry prescription images and go through the
						// multipart upload; every other value uses the GET order request that
						// sends the chosen medicine details instead.
						if(profsession.GetSharedPreferences("selectedmedicalordertype").equals("QuickOrder"))
	 					{
							uploadmageok();
	 					}
	 					else
			 			{
			 				makeJsonObjcreatetypeorder();
			 			}
					}						
				}
	        	else
				{
	        		Helper.customalerterror("Please select valid time slot for booking", Activitybillingdetailsmedicine.this);
				}				
			}
		});
    }
    private int getHoursValue(int hours) {
        return hours - 12;
    }
    /**
     * The *final values are what the screen shows and checkout sends; the *temp values hold the
     * dialog's current spinner choices until its submit button copies them over.
     */
    String selecteddatefinal,selectedtimefinal,selecteddatetemp,selectedtimetemp;
    Spinner sp_date,sp_time;
    /**
     * Builds and shows the slot picker. The date spinner always holds exactly two entries, today
     * and tomorrow, stored in the static Helper.ArrDateSlot. Choosing a date rebuilds the time
     * spinner: today lists slots from three hours ahead, tomorrow lists every slot. The choice
     * becomes final only when the submit button is pressed.
     */
    public void timeslot()
    {
    	dialog=new android.app.Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customalerttimeslot);
		sp_date=(Spinner)dialog.findViewById(R.id.sp_date);
		sp_time=(Spinner)dialog.findViewById(R.id.sptime);
		
		Helper.ArrDateSlot=new ArrayList<HashMap<String,String>>();
		Calendar calc2=Calendar.getInstance();
		int chours=calc2.get(Calendar.HOUR_OF_DAY);
		calc2.get(Calendar.MINUTE);			
		HashMap<String,String> mapdate=new HashMap<String,String>();
			Calendar cal=Calendar.getInstance();
			// Refreshes the shared hour so a dialog opened long after the screen was created still
			// hides slots that are no longer reachable today.
			chour=cal.get(Calendar.HOUR_OF_DAY);
			cminute=cal.get(Calendar.MINUTE);
			int cday=cal.get(Calendar.DATE);
			int cmonth=cal.get(Calendar.MONTH)+1; 
			int cyear=cal.get(Calendar.YEAR);      				     				
			mapdate.put(Helper.Key_dateslot,String.valueOf(cday)+"-"+String.valueOf(cmonth)+"-"+String.valueOf(cyear));
			Helper.ArrDateSlot.add(mapdate);
			Calendar cal2=Calendar.getInstance();
			HashMap<String,String> mapdate2=new HashMap<String,String>();
			cal2.add(Calendar.DATE, 1);
			int cday2=cal2.get(Calendar.DATE);
			int cmonth2=cal2.get(Calendar.MONTH)+1; 
			int cyear2=cal2.get(Calendar.YEAR);      				     				
			mapdate2.put(Helper.Key_dateslot,String.valueOf(cday2)+"-"+String.valueOf(cmonth2)+"-"+String.valueOf(cyear2));
			Helper.ArrDateSlot.add(mapdate2);
	
		AdapterDateslotSpinner addateslot=new AdapterDateslotSpinner(this,Helper.ArrDateSlot,R.layout.spinnerrestaurantsubmenu);
		sp_date.setAdapter(addateslot);
		// Preselects tomorrow after 13:59, the same cut-off onCreate uses. The adapter reports
		// this selection through onItemSelected, which fills the time spinner without a tap from
		// the user.
		if(chours>13)
		{
			sp_date.setSelection(1);
		}
		else
		{
			sp_date.setSelection(0);
		}
		sp_date.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,final int position, long id) {
				
				selecteddatetemp = Helper.ArrDateSlot.get(position).get(Helper.Key_dateslot);				
					// Helper.ArrTimeSlot is static, and the time spinner's listener reads it by
					// position, so it must always be the same list that backs the adapter set just
					// below.
					Helper.ArrTimeSlot=new ArrayList<HashMap<String,String>>();
					if(position==0)
					{					
						Helper.ArrTimeSlot=dbshivrest.gettimeslot(chour+3);
					}
					else
					{
						Helper.ArrTimeSlot=dbshivrest.gettimeslotall();
					}
					AdapterTimeslotSpinner atsp=new AdapterTimeslotSpinner(Activitybillingdetailsmedicine.this,Helper.ArrTimeSlot,R.layout.spinnerrestaurantsubmenu);
					sp_time.setAdapter(atsp);
					sp_time.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View view,final int position,long id) {							
							// A row whose timeslotid is "0" is stored as the slot "0", which the
							// checkout check refuses; any other row stores its slot text.
							if(Helper.ArrTimeSlot.get(position).get("timeslotid").equals("0"))
							{
								selectedtimetemp="0";
							}
							else
							{
								selectedtimetemp=Helper.ArrTimeSlot.get(position).get("timeslot");
							}
							
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		Button dialogButton = (Button) dialog.findViewById(R.id.btnsubmit);
		dialogButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// An empty pending slot keeps the previous final date and time; the dialog closes
				// either way.
				if(selectedtimetemp.equals(""))
				{
					ct.showToastError("Please select another date time slot");
				}
				else
				{
					selecteddatefinal=selecteddatetemp;
					selectedtimefinal=selectedtimetemp;
					txttimeslot.setText(selecteddatefinal+"   "+selectedtimefinal);
				}				
				dialog.dismiss();				
			}
		});
		dialog.show();
	}
    /**
     * The selectedaddr* fields copy the address taken from the list on first load; after that the
     * session keys are what the screen and checkout use.
     */
    ArrayList<String> arrallreadyadded;
    String selectedaddrid="",selectedaddrlabel="",selectedaddrname="",selectedaddrflathouse="",selectedaddrstreet="",selectedaddrarea="",selectedaddrcity="",selecteddeliverycharge="",selectedlat="",selectedlong="";
    /**
     * Downloads the user's saved addresses together with slot data and shows one of them. Each
     * address is copied into Helper.ArrAddresslist and, by label, into the static Helper home,
     * office or other fields that the address pager reads. If no address id is stored yet, the
     * entry at Helper.selectedaddress is saved into the session; otherwise the stored session
     * address is shown.
     */
    private void makeJsonObjgetAddress() {
    	pd = new CustomProgressDialog(Activitybillingdetailsmedicine.this);		
		pd.show();							
		// The dialog cannot be closed by a tap outside it but can be closed with the back key,
		// which leaves the request running.
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		// The user id comes from the session key "id"; the current timestamp is appended to the
		// query as the last parameter.
		String urlweb = ServiceList.RootIp+ServiceList.e_getaddress_timeslot+"user_id="+ profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp();
		// Removes any cached copy for this URL so the response comes from the server; the same
		// removal is repeated just before the request is queued.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb),null,new Response.Listener<JSONObject>() {			
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());	
				Log.d("url", urlweb);	
				pd.dismiss();
				if (response != null)
				{
					try
					{
						JSONObject jobresult=response;
						JSONObject jobresponse=jobresult.getJSONObject("response");
						String status=jobresponse.getString("status");
						String message=jobresponse.getString("message");						
						// The server's status is compared as the string "1"; any other value shows
						// the server's message and swaps the address box for the add-address
						// button.
						if(status.equals("1"))
						{	
							JSONArray jarrdata = jobresponse.getJSONArray("data");
							for(int i=0;i<jarrdata.length();i++)
							{
								JSONArray addresslist = jarrdata.getJSONObject(i).getJSONArray("addresslist");	
								// The list is recreated for each element of data, so when data
								// holds several elements only the last element's addresses remain
								// in it.
								Helper.ArrAddresslist=new ArrayList<HashMap<String,String>>();
								for(int ia=0;ia<addresslist.length();ia++)
								{
									JSONObject jobaddata = addresslist.getJSONObject(ia);
									HashMap<String,String> map=new HashMap<String,String>();
									map.put(Helper.Key_address_id, jobaddata.getString("address_id"));
									map.put(Helper.Key_addresslabel, jobaddata.getString("addresslabel"));
									map.put(Helper.Key_name, jobaddata.getString("name"));
									map.put(Helper.Key_flat_house, jobaddata.getString("flat_house"));
									map.put(Helper.Key_street, jobaddata.getString("street"));
									map.put(Helper.Key_area, jobaddata.getString("area"));
									map.put(Helper.Key_city, jobaddata.getString("city"));
									map.put(Helper.Key_gps_lat, jobaddata.getString("gps_lat"));
									map.put(Helper.Key_gps_long, jobaddata.getString("gps_long"));
									map.put(Helper.Key_deliverycharge, jobaddata.getString("areadeliverycharge"));
				                    map.put(Helper.Key_user_id, jobaddata.getString("user_id"));
				                    // Labels other than "Home" and "Office" all go to the "other"
				                    // fields, so two such addresses leave only the later one
				                    // there.
				                    if(jobaddata.getString("addresslabel").equals("Home"))
				                    {
				                    	Helper.homesno=jobaddata.getString("sno");
				                    	Helper.homeaddrlabel=jobaddata.getString("addresslabel");
				                    	Helper.homearea=jobaddata.getString("area");
				                    	Helper.homecity=jobaddata.getString("city");
				                    	Helper.homedeliverycharge=jobaddata.getString("areadeliverycharge");
				                    	Helper.homeflathouse=jobaddata.getString("flat_house");
				                    	Helper.homename=jobaddata.getString("name");				                    	
										Helper.home_lat=jobaddata.getString("gps_lat");
		                          	Helper.home_long=jobaddata.getString("gps_long");
				                    }
				                    else if(jobaddata.getString("addresslabel").equals("Office"))
				                    {
				                    	Helper.officesno=jobaddata.getString("sno");
				                    	Helper.officeaddrlabel=jobaddata.getString("addresslabel");
				                    	Helper.officearea=jobaddata.getString("area");
				                    	Helper.officecity=jobaddata.getString("city");
				                    	Helper.officedeliverycharge=jobaddata.getString("areadeliverycharge");
				                    	Helper.officeflathouse=jobaddata.getString("flat_house");
				                    	Helper.officename=jobaddata.getString("name");
										Helper.office_lat=jobaddata.getString("gps_lat");
		                          	Helper.office_long=jobaddata.getString("gps_long");
				                    }
				                    else
				                    {
				                    	Helper.othersno=jobaddata.getString("sno");
				                    	Helper.otheraddrlabel=jobaddata.getString("addresslabel");
				                    	Helper.otherarea=jobaddata.getString("area");
				                    	Helper.othercity=jobaddata.getString("city");
				                    	Helper.otherdeliverycharge=jobaddata.getString("areadeliverycharge");
				                    	Helper.otherflathouse=jobaddata.getString("flat_house");
				                    	Helper.othername=jobaddata.getString("name");
										Helper.other_lat=jobaddata.getString("gps_lat");
		                          	Helper.other_long=jobaddata.getString("gps_long");
				                    }
				                    Helper.ArrAddresslist.add(map);
								}
								if(Helper.ArrAddresslist.size()>0)
								{									
									lnAddAddress.setVisibility(View.VISIBLE);									
									btnaddadress.setVisibility(View.GONE);
									// set 1st address
									if(profsession.GetSharedPreferences("selectectedaddrid").equals("") || profsession.GetSharedPreferences("selectectedaddrid").equals("null") || profsession.GetSharedPreferences("selectectedaddrid").equals("0"))
									{
										HashMap<String,String> smap=Helper.ArrAddresslist.get(Helper.selectedaddress);
										selectedaddrid=smap.get(Helper.Key_address_id);
										selectedaddrlabel=smap.get(Helper.Key_addresslabel);
										selectedaddrname=smap.get(Helper.Key_name);
										selectedaddrflathouse=smap.get(Helper.Key_flat_house);
										selectedaddrstreet=smap.get(Helper.Key_street);
										selectedaddrarea=smap.get(Helper.Key_area);
										selectedaddrcity=smap.get(Helper.Key_city);
										selecteddeliverycharge=smap.get(Helper.Key_deliverycharge);
										selectedlat=smap.get(Helper.Key_gps_lat);
										selectedlong=smap.get(Helper.Key_gps_long);
										profsession.SetSharedPreferences("selecteddeliverycharege", selecteddeliverycharge);
										profsession.SetSharedPreferences("selectectedaddrid", selectedaddrid);
										profsession.SetSharedPreferences("selectectedlabel", selectedaddrlabel);
										profsession.SetSharedPreferences("selectectedname", selectedaddrname);
										profsession.SetSharedPreferences("selectectedflat", selectedaddrflathouse);
										profsession.SetSharedPreferences("selectectedaddrstreet", selectedaddrstreet);
										profsession.SetSharedPreferences("selectectedarea", selectedaddrarea);
										profsession.SetSharedPreferences("selectectedcity", selectedaddrcity);
										profsession.SetSharedPreferences("selectectedlat", selectedlat);
										profsession.SetSharedPreferences("selectectedlong", selectedlong);
										txtaddrlabel.setText(selectedaddrlabel);
										txtaddrname.setText(selectedaddrname);
										txtaddrflate_house.setText(selectedaddrflathouse);
										txtarea.setText(selectedaddrarea);
										txtaddrrea_city.setText(selectedaddrcity);	
										// Builds the single delivery address string sent with the
										// order, in the form "<flat_house> Landmark- <name>,
										// Area-<area>, City- <city>"; the name field of the
										// address fills the landmark part.
										profsession.SetSharedPreferences("selectectedaddress",selectedaddrflathouse+" Landmark- "+selectedaddrname+", Area-"+selectedaddrarea+", City- "+selectedaddrcity);
									}
									else
									{
										lnAddAddress.setVisibility(View.VISIBLE);									
										btnaddadress.setVisibility(View.GONE);  
										txtaddrlabel.setText(profsession.GetSharedPreferences("selectectedlabel"));
										txtaddrname.setText(profsession.GetSharedPreferences("selectectedname"));
										txtaddrflate_house.setText(profsession.GetSharedPreferences("selectectedflat"));
										txtarea.setText(profsession.GetSharedPreferences("selectectedarea"));
										txtaddrrea_city.setText(profsession.GetSharedPreferences("selectectedcity"));
										// Rebuilds the same address string from the stored session
										// values, because onCreate cleared it and checkout depends
										// on it.
										profsession.SetSharedPreferences("selectectedaddress",profsession.GetSharedPreferences("selectectedflat")+" Landmark- "+profsession.GetSharedPreferences("selectectedname")+", Area-"+profsession.GetSharedPreferences("selectectedarea")+", City- "+profsession.GetSharedPreferences("selectectedcity"));
									}									
								}
								else
								{									 
									// An empty address list hides the address box and shows the
									// add-address button, leaving the address string empty so
									// checkout asks for an address.
									lnAddAddress.setVisibility(View.GONE);
									btnaddadress.setVisibility(View.VISIBLE);
								}
							}
							}
						else
						{
							ct.showToastError(message);	
							lnAddAddress.setVisibility(View.GONE);
							btnaddadress.setVisibility(View.VISIBLE);
						}
					}
					catch(Exception ex)
					{
						ct.showToastError("Unable to load address, please try again");
						pd.dismiss();
					}					
				}
				pd.dismiss();
			}
		}, new Response.ErrorListener() {			
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());				
				pd.dismiss();
			}
		})
				{

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						// Every request in this class sends the same Content-Type header; the
						// parameters themselves travel in the URL query.
						HashMap<String,String>headers =new HashMap<String,String>();
						headers.put("Content-Type","application/json");
						return headers;
					}
					
				}
				;
		String tag_json_obj = "jobj_req";		
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);// added to get data from server
		MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
}
    
    String selectedpromocode="";
    /**
     * Checks the entered code with the server. promotype=3 is sent with every check made from this
     * screen. On success the promo id, code, wallet amounts and order discount values are stored
     * in the session, the promo field and button are locked, and the server's promo message is
     * shown.
     */
    private void makeJsonObjgetpromocode() {
    	pd = new CustomProgressDialog(Activitybillingdetailsmedicine.this);		
		pd.show();							
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);  
		String urlweb = ServiceList.RootIp+ServiceList.e_getcheckpromocode+"user_id="+ profsession.GetSharedPreferences("id")+"&promo_code="+selectedpromocode+"&promotype=3&timestampcurrent="+getTimestamp();
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb),null,new Response.Listener<JSONObject>() {			
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());	
				Log.d("url", urlweb);	 
				if (response != null)
				{
					try
					{
						JSONObject jobresult=response;
						JSONObject jobresponse=jobresult.getJSONObject("response");
						String status=jobresponse.getString("status");
						String message=jobresponse.getString("message");						
						// When data holds several entries each one overwrites the same session
						// keys, so the last entry is the promo that is kept.
						if(status.equals("1"))
						{												
							JSONArray jarrdata = jobresponse.getJSONArray("data");
							for(int i=0;i<jarrdata.length();i++)
							{
								JSONObject jobaddata = jarrdata.getJSONObject(i);
								profsession.SetSharedPreferences("selectedpromocodeid",jobaddata.getString("promo_id"));
								profsession.SetSharedPreferences("selectedpromocode",jobaddata.getString("promo_code"));
								profsession.SetSharedPreferences("selectedpromoaddtowalleters",jobaddata.getString("add_to_wallete_rs"));
								profsession.SetSharedPreferences("selectedpromooffinorderrs",jobaddata.getString("off_in_order_rs"));
								profsession.SetSharedPreferences("selectedpromoaddtowalletein",jobaddata.getString("add_to_wallate_in"));
								profsession.SetSharedPreferences("selectedpromooffinorderin",jobaddata.getString("off_in_order_in"));
								// Disabling focus on the field and click on the button keeps the
								// applied code unchanged for the rest of this visit; no path in
								// this class unlocks them again.
								etpromocode.setFocusable(false);
								etpromocode.setFocusableInTouchMode(false);
								btnapplypromo.setFocusable(false);
								btnapplypromo.setFocusableInTouchMode(false);
								btnapplypromo.setClickable(false);
								btnapplypromo.setText("Applied");
								promomessage.setText(jobaddata.getString("prmo_message"));
								promomessage.setVisibility(View.VISIBLE);
								ct.showToastSuccess(message);
								}
							}
						else
						{
							ct.showToastError(message);
						}
					}
					catch(Exception ex)
					{
						pd.dismiss();
					}					
				}
				pd.dismiss();
			}
		}, new Response.ErrorListener() {			
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());				
				pd.dismiss();
			}
		})
				{

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String,String>headers =new HashMap<String,String>();
						headers.put("Content-Type","application/json");
						return headers;
					}
					
				}
				;
		String tag_json_obj = "jobj_req";		
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);// added to get data from server
		MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
		}
    /**
     * Returns the device's local time in the form yyyy-MM-dd'T'HH:mm:ss, with no zone offset; it
     * is sent as timestampcurrent with every request made here.
     */
    public String getTimestamp()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		  Date date=new Date();
		  String str=sdf.format(date);    		  		
		  return str;
	}
    /**
     * Places a regular medicine order with one GET request. Customer name, mobile, email, address
     * string, delivery time, promo code, delivery type, remarks, the selected medicine details and
     * the user id are all read from the session or from Helper at call time, so checkout must have
     * saved the address, slot and remark first.
     */
    private void makeJsonObjcreatetypeorder() {
		pd = new CustomProgressDialog(Activitybillingdetailsmedicine.this);		
		pd.show();							
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		String urlweb = ServiceList.RootIp+ServiceList.e_createbookingtypemedicine+"passengername="+profsession.GetSharedPreferences("username")+"&passengermobile="+profsession.GetSharedPreferences("user_mobile")+
				"&passengeremailid="+profsession.GetSharedPreferences("user_email")+"&delivery_address="+profsession.GetSharedPreferences("selectectedaddress")+
				"&deliverytime="+profsession.GetSharedPreferences("selectectedtimeslot")+"&usedpromocode="+profsession.GetSharedPreferences("selectedpromocode")+"&passengername="+profsession.GetSharedPreferences("username")+
				"&promocode_descount="+
				"&deliverytype="+Helper.selecteddeliverytype+"&remarks="+Uri.encode(profsession.GetSharedPreferences("remark"))+"&from=Android&medicinebytype="+profsession.GetSharedPreferences("selectedtypemedicinedetails")+"&passenger_id="+profsession.GetSharedPreferences("id")
				+"&timestampcurrent="+getTimestamp();			
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb),null,new Response.Listener<JSONObject>() {			
			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());	
				Log.d("url", urlweb);	
				if (response != null)
				{
					try
					{
						JSONObject jobresult=response;
						JSONObject jobresponse=jobresult.getJSONObject("response");
						String status=jobresponse.getString("status");
						String message=jobresponse.getString("message");						
						// On status "1" the booking id from the response is stored under
						// "bookingidselected" for the thank-you screen, which is started before
						// this activity finishes so the user cannot come back to a submitted
						// order.
						if(status.equals("1"))
						{
							ct.showToastSuccess(message);
							String bookingid = jobresponse.getString("bookingid");	
							profsession.SetSharedPreferences("bookingidselected", bookingid); 
							Intent i=new Intent(Activitybillingdetailsmedicine.this,ActivityThankyoufinalM.class);
				        	  	startActivity(i); 
				        	  	Activitybillingdetailsmedicine.this.finish();							
						}
						else
						{
							// A rejected order keeps the screen open with all choices intact, so
							// the user can change them and try checkout again.
							ct.showToastError(message);						
						}
					}
					catch(Exception ex)
					{
						pd.dismiss();
					}					
				}
				pd.dismiss();
			}
		}, new Response.ErrorListener() {			
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());				
				pd.dismiss();
			}
		})
				{

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String,String>headers =new HashMap<String,String>();
						headers.put("Content-Type","application/json");
						return headers;
					}
				};
		String tag_json_obj = "jobj_req";		
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);// added to get data from server
		MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
	}
    /**
     * Places an image-based medicine order as a multipart request built by MultipartRequest2,
     * sending the form fields below plus the two image files. promocode_descount is always sent as
     * "0" here. A file is created only when its session path is non-empty, so each of the two file
     * arguments may be null.
     */
    public  void uploadmageok()
    {
   	 pd = new CustomProgressDialog(Activitybillingdetailsmedicine.this);
   	 pd.show();  
	  HashMap<String,String>params =new HashMap<String,String>();
	  params.put("passengername", profsession.GetSharedPreferences("username"));
	  params.put("passengermobile", profsession.GetSharedPreferences("user_mobile"));
	  params.put("passengeremailid", profsession.GetSharedPreferences("user_email"));
	  params.put("delivery_address", profsession.GetSharedPreferences("selectectedaddress"));
	  params.put("deliverytime", profsession.GetSharedPreferences("selectectedtimeslot"));
	  params.put("usedpromocode", profsession.GetSharedPreferences("selectedpromocode"));
	  params.put("promocode_descount", "0");
	  params.put("deliverytype", Helper.selecteddeliverytype);
	  params.put("remarks", profsession.GetSharedPreferences("remark"));
	  params.put("timestampcurrent", getTimestamp());	  
	  params.put("from", "Android");
	  params.put("passenger_id", profsession.GetSharedPreferences("id"));
	  
	  File f=null,f2=null;
		try
	    {
		  // Paths come from the session keys selectedmedicalimg1 and selectedmedicalimg2; File
		  // construction does not read the disk, so a path to a missing file is still passed on.
		  if(profsession.GetSharedPreferences("selectedmedicalimg1")!=null && !profsession.GetSharedPreferences("selectedmedicalimg1").equalsIgnoreCase(""))   	 
			 f= new File(profsession.GetSharedPreferences("selectedmedicalimg1"));	

		  if(profsession.GetSharedPreferences("selectedmedicalimg2")!=null && !profsession.GetSharedPreferences("selectedmedicalimg2").equalsIgnoreCase(""))
			 f2= new File(profsession.GetSharedPreferences("selectedmedicalimg2"));	
	   
	      }
	    catch(Exception ex){}
	    // The response arrives as a plain string and is parsed into JSON in the listener, unlike
	    // the other requests which receive a JSONObject.
	    MultipartRequest2 mr = new MultipartRequest2(ServiceList.RootIp+ServiceList.e_createmedicineorderbyimage, new Response.Listener<String>() 
	      {
	      @Override
		        public void onResponse(String response) 
		        	{
		        	Log.d("response", response);	
		        	String status="",message="";
		        	if(response!=null)
	        		{
			            try 
			            {
							JSONObject jobresult=new JSONObject(response);
							JSONObject jobresponse=jobresult.getJSONObject("response");
							 status=jobresponse.getString("status");
							 message=jobresponse.getString("message"); 
							// Success follows the same route as the GET order: the booking id is
							// stored, the thank-you screen opens and this activity finishes.
							if(status.equals("1"))
							{
								ct.showToastSuccess(message);
								String bookingid = jobresponse.getString("bookingid");	
								profsession.SetSharedPreferences("bookingidselected", bookingid);    				
								Intent i=new Intent(Activitybillingdetailsmedicine.this,ActivityThankyoufinalM.class);
					        	  startActivity(i);
					        	  Activitybillingdetailsmedicine.this.finish(); 
							}
							else
							{
								ct.showToastError(message);  	
							}
						} 
			            catch (Exception e) 
			            {
			            	// Shown when the response cannot be parsed; the wording asks the user
			            	// to check their orders rather than retry.
			            	ct.showToastError("Unable to confirm the order, please check your orders");
						}	   
			            
	            	}
		        	pd.dismiss();
	            }
	      }, new Response.ErrorListener() 
	      {
	      @Override
	      public void onErrorResponse(VolleyError error) 
	      {
	          Log.e("Volley Request Error", String.valueOf(error.getLocalizedMessage()));
	          pd.dismiss();  
	      }
	      }, 
	          f,f2,params
	      );
	      
	      // This request runs on the application queue, like the other calls.
	      RequestQueue mRequestQueue = MyApplication.getInstance().getRequestQueue();
	      mRequestQueue.add(mr);
	    
	 }
	/**
	 * Tells the first onResume, which runs right after onCreate has already started an address
	 * request, apart from later resumes.
	 */
	Boolean isFisrt=true;
	 @Override
	    protected void onResume()
	    {	        
	        super.onResume();
	        // Skips the first resume and reloads the address list on every later one, so an
	        // address added or chosen in the address pager appears when the user returns.
	        if(!isFisrt)	        	
	        {
	        	makeJsonObjgetAddress();
	        	isFisrt=false;
	        }
	        else
	        {
	        	isFisrt=false;
	        }        
	    }
	 /**
	  * Shows the delivery type picker with the current choice checked. Delivery sets the shared
	  * type to "Delivery" and the label to "Home Delivery"; pickup sets both to "Take Away". Each
	  * tap applies at once, so the select button only closes the dialog.
	  */
	 public void alertdeliverytype()
		{
			dialog=new android.app.Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customalertdeliverytype);		
			final CheckBox chkdelivery=(CheckBox)dialog.findViewById(R.id.chkdelivery);
			final CheckBox chkpickup=(CheckBox)dialog.findViewById(R.id.chkpickup);
			final TextView txtdelivery=(TextView)dialog.findViewById(R.id.txtdelivery);
			final TextView txtpickup=(TextView)dialog.findViewById(R.id.txtpickup);
			// Any value other than "Delivery" is treated as pickup and normalised to "Take Away".
			if(Helper.selecteddeliverytype.equals("Delivery"))
			{
				chkdelivery.setChecked(true);
				chkpickup.setChecked(false);
				Helper.selecteddeliverytype="Delivery";
		        txtdeliverytype.setText("Home Delivery");
		        // The active option and the slot text get the darker grey #808080, the inactive
		        // one the lighter #d3d3d3; for pickup the slot text takes the lighter grey too.
		        txttimeslot.setTextColor(Color.parseColor("#808080"));
				txtdelivery.setTextColor(Color.parseColor("#808080"));
				txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
			}
			else
			{
				chkdelivery.setChecked(false);
				chkpickup.setChecked(true);
				Helper.selecteddeliverytype="Take Away";
				txtdeliverytype.setText("Take Away");
		        txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
				txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
				txtpickup.setTextColor(Color.parseColor("#808080"));
			}
			chkdelivery.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {						
						chkdelivery.setChecked(true);
						chkpickup.setChecked(false);
						Helper.selecteddeliverytype="Delivery";
				        txtdeliverytype.setText("Home Delivery");
				        txttimeslot.setTextColor(Color.parseColor("#808080"));
						txtdelivery.setTextColor(Color.parseColor("#808080"));
						txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
					}
				});
			// The labels beside the checkboxes do the same as the checkboxes, so a tap on either
			// the label or the box selects that option.
			txtdelivery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {						
					chkdelivery.setChecked(true);
					chkpickup.setChecked(false);
					Helper.selecteddeliverytype="Delivery";
			        txtdeliverytype.setText("Home Delivery");
			        txttimeslot.setTextColor(Color.parseColor("#808080"));
					txtdelivery.setTextColor(Color.parseColor("#808080"));
					txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
				}
			});
			chkdelivery.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					chkdelivery.setChecked(true);
					chkpickup.setChecked(false);
					Helper.selecteddeliverytype="Delivery";
			        txtdeliverytype.setText("Home Delivery");
			        txttimeslot.setTextColor(Color.parseColor("#808080"));
					txtdelivery.setTextColor(Color.parseColor("#808080"));
					txtpickup.setTextColor(Color.parseColor("#d3d3d3"));
					return false;
				}
			});
			chkpickup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {						
					chkdelivery.setChecked(false);
					chkpickup.setChecked(true);
					Helper.selecteddeliverytype="Take Away";
					txtdeliverytype.setText("Take Away");
			        txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
					txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
					txtpickup.setTextColor(Color.parseColor("#808080"));
				}
			});
			txtpickup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {						
					chkdelivery.setChecked(false);
					chkpickup.setChecked(true);
					Helper.selecteddeliverytype="Take Away";
					txtdeliverytype.setText("Take Away");
			        txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
					txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
					txtpickup.setTextColor(Color.parseColor("#808080"));
				}
			});
			chkdelivery.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					chkdelivery.setChecked(false);
					chkpickup.setChecked(true);
					Helper.selecteddeliverytype="Take Away";
					txtdeliverytype.setText("Take Away");
			        txttimeslot.setTextColor(Color.parseColor("#d3d3d3"));
					txtdelivery.setTextColor(Color.parseColor("#d3d3d3"));
					txtpickup.setTextColor(Color.parseColor("#808080"));
					return false;
				}
			});
			Button dialogButton = (Button) dialog.findViewById(R.id.btnselectd);
			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					dialog.dismiss();
					
				}
			});
			dialog.show();	
		}
	 
	 
	 /**
	  * Returns true only when READ_PHONE_STATE has already been granted; it reads the current
	  * grant and never asks the user for it.
	  */
	 public static boolean verifyStoragePermissions(Activity activity) {
	        // Check if we have phone state permission
	        int permission1 = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE);
	        if (permission1 != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }  
	        else
	        {
	        	return true;
	        }
		
	 }
}
