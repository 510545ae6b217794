/*
 * Shows the grocery products for the currently selected menu and submenu, read through a local
 * database handler, together with the cart's running total and item count. onCreateView binds
 * views from both this fragment's layout and the host activity, sets click listeners, and calls
 * displaydata2. displaydata2 fills the ListView either at once on the calling thread or through a
 * background task. Shared state lives in static Helper fields (selected ids, menu and product
 * lists) and in this class's public static TextViews. onResume refreshes the total, the cart count
 * and the username each time the fragment comes back into view.
 */
package com.valvotra.mrdewsis.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.activity.CustomToast;
import com.valvotra.mrdewsis.activity.FragmentCartGroceries;
import com.valvotra.mrdewsis.activity.MainActivityRestaurants;
import com.valvotra.mrdewsis.adapter.AdapterDairyproducts;
import com.valvotra.mrdewsis.adapter.Adaptergroceriesproductlist;
import com.valvotra.mrdewsis.adapter.Adaptersubmenulist;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

public class FragmentProductsgrocery extends Fragment {
	ListView rView;
	CustomToast ct;
	/**
	 * Static, so these hold whichever views the most recent onCreateView found; each new instance
	 * overwrites them.
	 */
	public static TextView txtbuynow,txttotalamount,txttitle;
	LinearLayout lnbooknow;
	TextView txtmenu_signup;
	RelativeLayout rlprogressbar;
	DatabaseHandlershivgrocery dbshiv;
	AdapterDairyproducts rcAdapter;
	Button btncartcount;
	ProfileSessionManager profsession;
	String selectedmenuid;
	/**
	 * Five parallel arrays where index i describes one product; for example, index 2 pairs price
	 * 34 with an actual price of 40.
	 */
	String []arrproductname={"Nestle Probiotic Dahi - Acti Plus","Nandini GoodLife Toned Milk","Amul Buttery Spread - Garlic & Herbs","Amul Taaza Toned Milk","Nestle  Milkmaid 400 gm Tin"};
	String []arrquantity={"0","0","0","0","0"};
	String []arrunit={"400 gm cup","500 ml","100 gm","1 ltr","400 gm"};
	String []arrprice={"65","22","34","58","110"};
	String []arrpriceactual={"0","0","40","0","0"};
	int isloadingfirst=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		  // penaltyLog only logs disk or network access on this thread, so the synchronous
		  // database calls below are reported in the log rather than crashing.
		  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build(); 
	        StrictMode.setThreadPolicy(policy);
		 View view= inflater.inflate(R.layout.fragment_productgroceries, container, false);
		 rView=(ListView)view.findViewById(R.id.rcsummary);
		 profsession=new ProfileSessionManager(getActivity());
		 // Copied once at creation; displaydata2 and the background task read
		 // Helper.selectedmenuid directly instead.
		 selectedmenuid=Helper.selectedmenuid;
		 ct=new CustomToast(getActivity());
		 dbshiv=new DatabaseHandlershivgrocery(getActivity());
		 lnbooknow=(LinearLayout)view.findViewById(R.id.lnbooknow);
		 
		 // Looked up in the activity, not in this fragment's view, so the host layout must contain
		 // these ids or the calls below throw NullPointerException.
		 ImageView imgprofile=(ImageView)getActivity().findViewById(R.id.imgprofile);
		 imgprofile.setImageResource(R.drawable.ic_backnormalwhite);
		
		 imgprofile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		 txtmenu_signup=(TextView)getActivity().findViewById(R.id.txtmenu_signups);
		 txtbuynow=(TextView)view.findViewById(R.id.txtbuynow);
		 txttotalamount=(TextView)view.findViewById(R.id.txttotalamount);
		 txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
		 rlprogressbar=(RelativeLayout)view.findViewById(R.id.rlprogressbar);
		 rlprogressbar.setVisibility(View.VISIBLE);
		 rlprogressbar.setVisibility(View.GONE);
		 // The same activity button that onResume updates; at creation the count goes through the
		 // static MainActivityRestaurants.btncartcount instead.
		 btncartcount=(Button)getActivity().findViewById(R.id.btncartcount);
		 txttitle.setText(Helper.selectedsubmenutitle);

         // getTotalAmountgrocery's result is appended as-is to the label.
         txttotalamount.setText("Total Amount: ₹ "+dbshiv.getTotalAmountgrocery());
         MainActivityRestaurants.btncartcount.setText(dbshiv.getTotalItemCount());
		 
		 // All three listeners apply one rule: the cart opens only when the item count string is
		 // not exactly "0". For example, "3" starts FragmentCartGroceries, while "0" shows an
		 // error toast.
		 lnbooknow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0"))
                {
                    Intent i=new Intent(getActivity(), FragmentCartGroceries.class);
                    startActivity(i);
                }else
                ct.showToastError("Please select some item in your cart first");
			}
		});
		 
		 // Same rule as the book-now row, so tapping the total also opens the cart.
		 txttotalamount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0"))
                {
                    Intent i=new Intent(getActivity(), FragmentCartGroceries.class);
                    startActivity(i);
                }else
                ct.showToastError("Please select some item in your cart first");
			}
		});
		 
		 // Same rule again for the buy-now text.
		 txtbuynow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!dbshiv.getTotalItemCount().equals("0"))
                {
                    Intent i=new Intent(getActivity(), FragmentCartGroceries.class);
                    startActivity(i);
                }else
                ct.showToastError("Please select some item in your cart first");
			}
		});
		 
		 // Called after the listeners are in place, so the rows appear with working totals and
		 // buttons.
		 displaydata2();
		 return view;
		
	}
	
	public void displaydata2()
	 {
		 // Branches on the menu list's size, not the product list's. Both paths end with an
		 // adapter over Helper.ArrProductgrocery.
		 if(Helper.ArrMenulist.size()>0)
		 {
			 dbshiv.getItemgrocery(Helper.selectedmenuid,Helper.selectedsubmenuid);
			 // Stored in Helper so other code sees the same product list that backs this adapter.
			 Helper.ArrProductgrocery=dbshiv.getItemgrocery(Helper.selectedmenuid,Helper.selectedsubmenuid);
			 Adaptergroceriesproductlist rcAdapter=new Adaptergroceriesproductlist(getActivity(),Helper.ArrProductgrocery, R.layout.rowsproductsgrocery);
			 rView.setAdapter(rcAdapter);
		 }
		 else
			 {
			 // Empty menu list: the same query runs off the main thread, with the progress overlay
			 // shown until the adapter is set.
			 new LoadHomeData().execute();
			 }
	 }
	 
	 /**
	  * Replaces the products in the same ListView with the submenu rows from
	  * Helper.Arrsubmenulist.
	  */
	 public void setListData()
	    {
	    	Adaptersubmenulist rcAdapter=new Adaptersubmenulist(getActivity(), Helper.Arrsubmenulist, R.layout.rows_submenulist);

	        rView.setAdapter(rcAdapter);
	    }
	
	@Override
	public void onResume() {
		 // Runs after onCreateView and again when the cart activity closes, so quantities changed
		 // there show up here.
		 txttotalamount.setText("Total Amount ₹ "+dbshiv.getTotalAmountgrocery());
      btncartcount.setText(dbshiv.getTotalItemCount());
		
		// Shows the stored username in the activity's menu text.
		txtmenu_signup.setText(profsession.GetSharedPreferences("username"));
		super.onResume();
	}
	/**
	 * onPreExecute shows the overlay on the UI thread, doInBackground queries the database on a
	 * worker thread, and onPostExecute hides the overlay and builds the adapter back on the UI
	 * thread.
	 */
	class LoadHomeData extends AsyncTask<String, String, String> {

	    String LocationName ="",message2="",status2="";

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        rlprogressbar.setVisibility(View.VISIBLE);
	    }

	    /**
	     * Returns null on both paths, and onPostExecute ignores its argument. On an exception the
	     * stack trace is printed and Helper.ArrProductgrocery keeps its previous value, which is
	     * then shown.
	     */
	    protected String doInBackground(String... args) {
	        String responseStatus = null;
	       
	        try{
	        	Helper.ArrProductgrocery=dbshiv.getItemgrocery(Helper.selectedmenuid,Helper.selectedsubmenuid);

	           }catch (Exception ev)
	        {   ev.printStackTrace();
	            return responseStatus;
	        }

	        return responseStatus;
	    }

	    
	    protected void onPostExecute(String file_url) {
	        rlprogressbar.setVisibility(View.GONE);
	    	Adaptergroceriesproductlist rcAdapter=new Adaptergroceriesproductlist(getActivity(),Helper.ArrProductgrocery, R.layout.rowsproductsgrocery);
	        rView.setAdapter(rcAdapter);
	    }
	}
	
	 /**
	  * Does no background work. onPostExecute already runs on the UI thread, and from there it
	  * calls displaydata2, which may start LoadHomeData.
	  */
	 class LoadHomeDataSpinner extends AsyncTask<String, String, String> {

	        String LocationName ="",message2="",status2="";

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            rlprogressbar.setVisibility(View.VISIBLE);
	        }

	        protected String doInBackground(String... args) {
	            return null;
	        }

	        
	        protected void onPostExecute(String file_url) {
	        	getActivity().runOnUiThread(new Runnable() {
	    			
	    			@Override
	    			public void run() {
	    				 rlprogressbar.setVisibility(View.GONE);
	 	        		displaydata2();
	    			}
	    		});
	           
	        }
	    }
	 
	 /**
	  * With no background work, this only shows and then hides the overlay and puts the submenu
	  * adapter in place, as setListData does.
	  */
	 class LoadHomeDatafirst extends AsyncTask<String, String, String> {

	        String LocationName = "", message2 = "", status2 = "";

	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            rlprogressbar.setVisibility(View.VISIBLE);
	        }

	        protected String doInBackground(String... args) {
	            return null;
	        }

	        protected void onPostExecute(String file_url) {
	            rlprogressbar.setVisibility(View.GONE);

	            Adaptersubmenulist rcAdapter = new Adaptersubmenulist(getActivity(), Helper.Arrsubmenulist, R.layout.rows_submenulist);
				
				rView.setAdapter(rcAdapter);
	            
	        }
	    }
	 
	 // Sizes a ListView to the full height of its rows; each method falls back to the other on failure.
	 private class ListViewHeight2
	    {
	     /**
	      * Each row is inflated fresh (convertView is null) and measured with at most the list's
	      * current width. getWidth is 0 before the list has been laid out.
	      */
	     public void setListViewHeightBasedOnChildren(ListView listView) {
	  ListAdapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        return;
	    }

		    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		    int totalHeight = 0;
		    View view = null;
		    try{
		    for (int i = 0; i < listAdapter.getCount(); i++) {
		    view = listAdapter.getView(i, null, listView);

		    view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
		    totalHeight += view.getMeasuredHeight();
		    }
	     
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    // The total is the row heights plus one divider between each pair of rows. For example,
	    // rows of 100, 120 and 80 with divider 2 give 300 + 2*2 = 304.
	    params.height = totalHeight
	                         + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	     listView.setLayoutParams(params);
	     listView.requestLayout();
	    }
	    catch(Exception e)
	    {
	    // Any exception during measuring hands the same list to the second method.
	    setListViewHeightBasedOnChildren2(listView);
	    }
	     }

	/**
	 * Differs from the first method: it measures with an UNSPECIFIED width, reuses the previous
	 * row as convertView, and does not call requestLayout after setting the params.
	 */
	public void setListViewHeightBasedOnChildren2(ListView listView) {
	    // Get list adapter of the listView (cast as listadapter)
	    ListAdapter listAdapter = listView.getAdapter(); 

	    // Check if list adapter is null, if so, do nothing
	    if (listAdapter == null) {
	        return;
	    }

	    ViewGroup.LayoutParams params;
	    int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
	    //Initialize the totalHeight of the list to zero, we will start measuring
	    // height from here
	    int totalHeight = 0;
	    // Initializing a dummy view
	    View view = null;

	    // Loop through the count of list adapter, which effectively
	    // is the number of rows in the listView we have set.
	    try{
	    for (int i = 0; i < listAdapter.getCount(); i++) {
	        // On each iteration, update the view, the rows in a list view
	        // can have different heights, we need the view of the current row
	        view = listAdapter.getView(i, view, listView);      
	        if (i == 0) {
	            // Give the row the measured width and a wrap-content height.
	            view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	        }
	        // This asks the view to measure itself according to our specification
	        // measured height of the view is now set.
	        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
	        // This take the height of current view and adds it to total height
	        totalHeight += view.getMeasuredHeight();
	    }
	    // Once we get the total height of all views added, we can now assign
	    // it to the parameters of the listView
	     params = listView.getLayoutParams();
	    // Same formula as the first method: for example, four rows of 50 with divider 1 give 200 +
	    // 3 = 203.
	    int totalhs=totalHeight
	                         + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	     params.height = totalhs;
	    // Finally set the overall measurments of the listView
	    listView.setLayoutParams(params);
	    }
	    catch(Exception e)
	    {
	    	// Any exception here hands the list back to the first method.
	    	setListViewHeightBasedOnChildren(listView);
	    }
	     }
	    }
	
}
