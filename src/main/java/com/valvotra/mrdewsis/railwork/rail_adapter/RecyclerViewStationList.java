/*
 * Shows a train's stations as rows in a RecyclerView, one row per map of strings in the list
 * passed in. Each row gets a time, a day label and a highlight that depends on how many outlets
 * the station has. The adapter also holds a confirmation dialog builder and two click listeners
 * that change an item's cart quantity through DatabaseHandlerRail. After each change the listeners
 * recompute the totals shown in RailCart's static text views. The listeners find their item in
 * arrlist by position and read the current quantity from the row's on-screen text.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.customview.MyButton;
import com.valvotra.mrdewsis.customview.MyTextView;
import com.valvotra.mrdewsis.railwork.RailCart;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewStationList extends RecyclerView.Adapter<RecyclerViewStationList.ViewHolder> {
	LayoutInflater       inflater;
	/**
	 * Holds the caller's list once the constructor runs; the listeners read item keys from these
	 * same maps.
	 */
	ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
	Context              context;

	String selectedbookingid = "", selectedbookingstatus = "",
			selected_booking_alloted_id = "";

	ProfileSessionManager profsession;
	RecyclerView rviewplaced;
	DatabaseHandlerRail dbshiv;

	public RecyclerViewStationList(Context context, ArrayList<HashMap<String, String>> mList,RecyclerView rviewplaced) {

		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The list is kept by reference, so rows added to it show up after the adapter is
		// notified.
		this.arrlist = mList;
		this.profsession = new ProfileSessionManager(this.context);
		this.rviewplaced = rviewplaced;
		dbshiv = new DatabaseHandlerRail(context);

	}

	@Override
	public int getItemCount() {
		// The row count is the list size; an empty list shows no rows.
		return arrlist.size();
	}

	// here we are inflating layout raw and return it to viewholder
	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView adds the row to the parent itself.
		View row = inflater.inflate(R.layout.rowsstationlist, parent, false);

		ViewHolder viewHolder = new ViewHolder(row);

		return viewHolder;

	}

	/**
	 * Replace the contents of a view (invoked by the layout manager)
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		HashMap<String, String> fragValue = new HashMap<String, String>();

		// Every key read below must be present, since each value is compared or parsed directly.
		fragValue = arrlist.get(position);

		// An empty or dash arrival time falls back to the departure time; for example, arr_Time
		// "--" with dep_Time "06:10" shows "06:10".
		if(fragValue.get("arr_Time").equals("") || fragValue.get("arr_Time").equals("--") || fragValue.get("arr_Time").equals("-"))
		{
			holder.txtstationtime.setText(fragValue.get("dep_Time"));
		}
		else
		{
			holder.txtstationtime.setText(fragValue.get("arr_Time"));
		}

		// A days_status of "0" hides the day label, but the text is still set so a recycled row
		// stays consistent.
		if(fragValue.get("days_status").equals("0"))
		{
			holder.txtdaycount.setVisibility(View.GONE);
			holder.txtdaycount.setText("Day "+fragValue.get("days"));
		}
		else
		{
			holder.txtdaycount.setVisibility(View.VISIBLE);
			holder.txtdaycount.setText("Day "+fragValue.get("days"));
		}

		// outlet_Count is parsed as a double, so "2" and "2.0" both count as stations with
		// outlets.
		if(Double.parseDouble(fragValue.get("outlet_Count")) > 0)
		{
			// Each branch sets every colour, drawable and visibility, because a recycled holder
			// still carries the previous row's look.
			holder.lnview.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.txtstation.setTextColor(Color.parseColor("#6EAE12"));
			holder.txtstationtime.setTextColor(Color.parseColor("#6EAE12"));
			holder.viewoval.setBackgroundResource(R.drawable.btnovalheadercolor);
			holder.viewmenu.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.lnview.setBackgroundColor(Color.parseColor("#F3F3F3"));
			holder.txtstation.setTextColor(Color.parseColor("#808080"));
			holder.txtstationtime.setTextColor(Color.parseColor("#808080"));
			holder.viewoval.setBackgroundResource(R.drawable.btnovalgray);
			holder.viewmenu.setVisibility(View.GONE);
		}

		holder.txtstation.setText(fragValue.get("st_name"));

	}

	// Find the Views in the layout
	// Cache all the Views in the layout as a ViewHolder
	class ViewHolder extends RecyclerView.ViewHolder{
		View vi;
		TextView txtstationtime,txtdaycount,txtstation,viewmenu;

		View viewoval;

		LinearLayout lnview;
		/**
		 * Finds the row's child views once so that binding does not search the layout again.
		 */
		public ViewHolder(final View vi){
			super(vi);

			this.vi= vi;

			txtstationtime = (TextView) vi.findViewById(R.id.txtstationtime);
			txtdaycount = (TextView) vi.findViewById(R.id.txtdaycount);
			txtstation = (TextView) vi.findViewById(R.id.txtstation);

			viewoval = (View) vi.findViewById(R.id.viewoval);
			viewmenu = (TextView) vi.findViewById(R.id.viewmenu);

			lnview = (LinearLayout) vi.findViewById(R.id.lnview);


		}

	}




	/**
	 * Builds a dialog with no title, a transparent background and the given message; only the no
	 * button dismisses it.
	 */
	public void customalertconfirmation(String message,Activity act,final HashMap<String, String> fragValue,final View cview)
	{
		// set the custom dialog components - text, image and button
		final Dialog dialog = new Dialog(act);

		Log.i("Dialog", "Created");


		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.custom_alertconfirmation);

		dialog.closeOptionsMenu();

		MyTextView txtmessage = (MyTextView) dialog.findViewById(R.id.txtmessage);
		txtmessage.setText(message);

		MyButton btnno = (MyButton) dialog.findViewById(R.id.btnno);
		MyButton btnyes = (MyButton) dialog.findViewById(R.id.btnyes);

		btnyes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setCancelable(true);

	}




	/**
	 * Lowers an item's cart quantity by one and refreshes the row and the cart totals.
	 */
	private class btnMinus implements View.OnClickListener{

		int pos;

		View cview;
		public btnMinus(View cview,int position)
		{
			this.cview = cview;
			pos = position;
		}

		@Override
		public void onClick(View v) {

			final HashMap<String, String> cmap = arrlist.get(pos);

			MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
			MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
			ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
			ImageView view = (ImageView) cview.findViewById(R.id.btnplus);

			// The quantity is parsed as a double and then truncated, so "3" and "3.0" both become
			// 2 after the decrement.
			int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim()) - (1));

			// At zero or below, the item is deleted from the cart and the row is reset to 0 with
			// the minus button disabled.
			if(intqty == 0)
			{
				dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));

				txtqty.setText("0");
				txttotalprice.setText("₹ 0");
				btnminus.setImageResource(R.drawable.btn_minusdisable);

				Toast.makeText(context, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
			}
			else if(intqty < 0)
			{
				dbshiv.DeleteOneCartgrocery(cmap.get("item_id"));

				txtqty.setText("0");
				txttotalprice.setText("₹ 0");
				btnminus.setImageResource(R.drawable.btn_minusdisable);

			}
			else
			{
				// For example, quantity 3 and item_price "45" give intqty 2, a stored quantity of
				// 2 and a row total of 90.
				int inttotalamt = (int) (intqty * Double.parseDouble(cmap.get("item_price")));

				dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), intqty + "");

				txtqty.setText(""+intqty);
				txttotalprice.setText("₹ "+inttotalamt+"");

				Toast.makeText(context, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();

				if(Integer.parseInt(txtqty.getText().toString().trim()) == 0)
				{
					btnminus.setImageResource(R.drawable.btn_minusdisable);

				}
				else
				{
					btnminus.setImageResource(R.drawable.btn_minus);
				}

			}


			// The totals come from the database, not the row, so they cover every item in the
			// cart; RailCart's views must already exist.
			RailCart.txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());

			// Tax is 18 percent and each figure is cast to int separately; for example, 251 gives
			// taxes 45.18, shown as 45, and a grand total of 296.
			double taxes = (Double.parseDouble(dbshiv.getTotalItemAmount()) * 18) / 100;

			RailCart.txttaxes.setText("₹ "+(int)taxes);

			double grandtotal = taxes + Double.parseDouble(dbshiv.getTotalItemAmount());

			RailCart.txtgrandtotal.setText("₹ "+(int)grandtotal);

		}
	}

	/**
	 * Raises an item's cart quantity by one, inserting the item into the cart the first time.
	 */
	private class btnPlus implements View.OnClickListener{

		int pos;

		View cview;
		public btnPlus(View cview,int position)
		{
			this.cview = cview;
			pos = position;
		}

		@Override
		public void onClick(View v) {

			final HashMap<String, String> cmap = arrlist.get(pos);

			MyTextView txttotalprice = (MyTextView) cview.findViewById(R.id.txttotalprice);
			MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
			ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
			ImageView view = (ImageView) cview.findViewById(R.id.btnplus);

			int intqty = (int) (Double.parseDouble(txtqty.getText().toString().trim()) + (1));

			// A count of zero or less means the item is not yet stored, so the full item details
			// are inserted with the new quantity.
			if(dbshiv.CheckExistitemCart(cmap.get("item_id")) <= 0)
			{
				dbshiv.InsertItemCartgrocery(cmap.get("item_id"), cmap.get("item_name"),
						cmap.get("category_id"),
						cmap.get("item_description"),
						cmap.get("item_image"),
						cmap.get("item_price"),
						cmap.get("outlet_id"),
						intqty+"",
						cmap.get("item_veg_nonveg")
				);

				// For example, quantity "0" and item_price "120" insert quantity 1 and show a
				// total of 120, with the fraction truncated.
				int inttotalamt = (int) (Double.parseDouble(cmap.get("item_price")) * intqty);

				txtqty.setText(""+intqty);
				txttotalprice.setText("₹ "+inttotalamt+"");

				Toast.makeText(context, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
				btnminus.setImageResource(R.drawable.btn_minus);
			}
			else
			{
				int inttotalamt = (int) (Double.parseDouble(cmap.get("item_price")) * intqty);

				// An item that is already stored only has its price and quantity updated.
				dbshiv.updatCart(cmap.get("item_id"), cmap.get("item_price"), ""+intqty);

				txtqty.setText(""+intqty);
				txttotalprice.setText("₹ "+inttotalamt+"");

				Toast.makeText(context, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
				btnminus.setImageResource(R.drawable.btn_minus);

			}

			// The totals are recomputed as in the minus listener: an 18 percent tax and a grand
			// total, each truncated to int.
			RailCart.txtitemprice.setText("₹ "+dbshiv.getTotalItemAmount());

			double taxes = (Double.parseDouble(dbshiv.getTotalItemAmount()) * 18) / 100;

			RailCart.txttaxes.setText("₹ "+(int)taxes);

			double grandtotal = taxes + Double.parseDouble(dbshiv.getTotalItemAmount());

			RailCart.txtgrandtotal.setText("₹ "+(int)grandtotal);

		}
	}






}
