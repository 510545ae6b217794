/*
 * Binds a list of menu items, each a string map, to rows that show name, price, description, a veg
 * or non-veg icon and a quantity, and lets the user change that quantity in the rail cart
 * database. getCustomView fills a row from the map and the cart table, then attaches new plus,
 * minus and add listeners bound to that row's view and position. Each listener reads the current
 * quantity from the row's text, writes the new quantity through DatabaseHandlerRail, and refreshes
 * the item count and bottom bar held in static fields of ScrollViewShivcheckorg. When
 * IsOtherOutletExist reports items of another outlet, the listeners open customalertconfirmation
 * instead, whose confirm button clears the cart table and then adds one unit.
 */
package com.valvotra.mrdewsis.railwork.rail_adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.customview.MyButton;
import com.valvotra.mrdewsis.customview.MyTextView;
import com.valvotra.mrdewsis.railwork.ScrollViewShivcheckorg;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlerRail;
import com.valvotra.mrdewsis.webserrvice.Helper;
import com.valvotra.mrdewsis.webserrvice.ProfileSessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterRestaurantproductlist2 extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every instance shares one inflater and each new adapter's constructor replaces it
     * with one from its own activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Layout resource inflated for each new row; it must contain every view id looked up in
     * getCustomView and in the click handlers.
     */
    private int m_nlayoutID = 0;
    ProfileSessionManager profsession;
    int selectedcat = 0;
    /**
     * Cart store used both to render quantities and by every click handler and the confirmation
     * dialog to insert, update or delete cart rows.
     */
    DatabaseHandlerRail dbshiv;

    /**
     * The list is kept by reference, and each map must hold the Helper item keys read below, since
     * equals is called on the description and type values and would throw on a missing key.
     */
    public AdapterRestaurantproductlist2(Activity a, ArrayList<HashMap<String, String>> d, int ulayoutResourceId, int selectedcats) {
        activity = a;
        data = d;
        selectedcat = selectedcats;
        profsession = new ProfileSessionManager(activity);
        dbshiv = new DatabaseHandlerRail(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_nlayoutID = ulayoutResourceId;
    }

    /**
     * Dropdown rows and normal rows share the same layout and binding.
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    /**
     * Reuses convertView when the list recycles a row, so every view state set below is set on
     * both branches of each condition; otherwise values from the previously bound item would
     * remain.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against the list.
        if (convertView == null)
            vi = inflater.inflate(m_nlayoutID, null);

        MyTextView txtproductname = (MyTextView) vi.findViewById(R.id.txtproductname);
        MyTextView txtdescription = (MyTextView) vi.findViewById(R.id.txtdescription);
        MyTextView txtprice = (MyTextView) vi.findViewById(R.id.txtprice);
        MyTextView txtqty = (MyTextView) vi.findViewById(R.id.txtqty);
        TextView txtadd = (TextView) vi.findViewById(R.id.txtadd);
        ImageView btnminus = (ImageView) vi.findViewById(R.id.btnminus);
        ImageView btnplus = (ImageView) vi.findViewById(R.id.btnplus);

        RelativeLayout rldesc = (RelativeLayout) vi.findViewById(R.id.rldesc);
        ImageView ic_typev = (ImageView) vi.findViewById(R.id.ic_typev);

        HashMap<String, String> cmap = new HashMap<String, String>();
        final HashMap<String, String> fragValue = data
                .get(position);
        // Set visible on every bind so the quantity controls show whatever the row was used for
        // before.
        RelativeLayout rlbuttom = (RelativeLayout) vi.findViewById(R.id.rlbutton);
        rlbuttom.setVisibility(View.VISIBLE);
        // An empty description hides both the text and its container so the row collapses.
        if (fragValue.get(Helper.Key_ItemDescription).equals("")) {
            txtdescription.setVisibility(View.GONE);
            rldesc.setVisibility(View.GONE);
        } else {
            txtdescription.setVisibility(View.VISIBLE);
            rldesc.setVisibility(View.VISIBLE);
            txtdescription.setText(fragValue.get(Helper.Key_ItemDescription));
        }
        // Only the exact string Veg selects the veg icon; any other type, including veg in lower
        // case, gets the non-veg icon.
        if (fragValue.get(Helper.Key_ItemType).equals("Veg")) {
            ic_typev.setImageResource(R.drawable.ic_veg);
        } else {
            ic_typev.setImageResource(R.drawable.ic_nonveg);
        }
        txtproductname.setText(fragValue.get(Helper.Key_ItemName));
        txtprice.setText(fragValue.get(Helper.Key_ItemPrice));
        // A zero count from the cart table means the item has no cart entry, so the row shows 0
        // and the add label; otherwise the stored quantity is shown.
        if (dbshiv.CheckExistitemCart(fragValue.get(Helper.Key_ItemId)) == 0) {
            txtqty.setText("0");
            txtadd.setVisibility(View.VISIBLE);
        } else {
            txtqty.setText(dbshiv.getItemQtybyId(fragValue.get(Helper.Key_ItemId)));
            txtadd.setVisibility(View.GONE);
        }

        // Button state is taken from the text just set, which must be an integer string here
        // because Integer.parseInt is used; for example 0 greys out minus and shows the add label,
        // while 2 enables minus and hides the label.
        if (Integer.parseInt(txtqty.getText().toString().trim()) == 0) {
            btnminus.setImageResource(R.drawable.btn_minusdisable);
            txtadd.setVisibility(View.VISIBLE);
        } else {
            btnminus.setImageResource(R.drawable.btn_minus);
            txtadd.setVisibility(View.GONE);
        }
        btnplus.setImageResource(R.drawable.btn_plus);
        // New listeners are attached on every bind so a recycled view always acts on its current
        // position rather than the one it was first built for.
        btnminus.setOnClickListener(new btnMinus(vi, position));
        btnplus.setOnClickListener(new btnPlus(vi, position));
        txtadd.setOnClickListener(new btnaddtocart(vi, position));
        return vi;
    }

    @Override
    public int getCount() {
        // Row count follows the list size; getItem and getItemId both return the position itself,
        // not the map.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows a confirmation dialog over act with message str; cmap is the item and cView the row to
     * update if the user confirms, while the no button or the back key only dismiss it and leave
     * the cart as it was.
     */
    public void customalertconfirmation(String str, Activity act, HashMap<String, String> cmap, View cView) {

        final Dialog dialog = new Dialog(act);
        final View cview = cView;
        final HashMap<String, String> fragValue = cmap;
        Log.i("Dialog", "Created");
        // A window feature must be requested before setContentView, which fixes this order; the
        // transparent window background leaves only the custom layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alertconfirmation);
        dialog.closeOptionsMenu();
        MyTextView txtmessage = (MyTextView) dialog.findViewById(R.id.txtmessage);
        txtmessage.setText(str);

        MyButton btnno = (MyButton) dialog.findViewById(R.id.btnno);
        MyButton btnyes = (MyButton) dialog.findViewById(R.id.btnyes);

        // Confirming adds one unit to the row's shown quantity, whichever handler opened the
        // dialog; for example a row showing 2 ends with 3 in both the table and the text.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                HashMap<String, String> cmap = fragValue;
                MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
                ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
                ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
                TextView txtadd = (TextView) cview.findViewById(R.id.txtadd);

                // The quantity is read back from the row's text and truncated, so either 2 or 2.0
                // gives 2 before the increment.
                double doubleqty = Double.parseDouble(txtqty.getText().toString().trim());
                int intqty = (int) doubleqty;
                intqty = intqty + 1;
                // empty the cart of the other outlet before adding this item
                dbshiv.DeleteAllServiceTabelWisegrocery("TableCart");
                // With no cart entry for the item a new one is inserted with the incremented
                // quantity, otherwise the existing entry's quantity is updated; both branches
                // leave minus enabled and the add label hidden.
                if (dbshiv.CheckExistitemCart(cmap.get(Helper.Key_ItemId)) <= 0) {

                    dbshiv.InsertItemCartgrocery(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemName), cmap.get(Helper.Key_MenuId), cmap.get(Helper.Key_ItemDescription), "image", cmap.get(Helper.Key_ItemPrice), cmap.get(Helper.Key_outlet_id), intqty + "", cmap.get(Helper.Key_ItemType).equals("Veg") ? "veg" : "nonveg");
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    txtadd.setVisibility(View.GONE);
                    btnminus.setImageResource(R.drawable.btn_minus);
                } else {
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    dbshiv.updatCart(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemPrice), intqty + "");
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    btnminus.setImageResource(R.drawable.btn_minus);
                    txtadd.setVisibility(View.GONE);
                }
                // The total count refreshes the shared header text, and if the bottom bar is
                // hidden, the cart button is hidden and the bar shown, each with its animation;
                // these static fields must be set up by ScrollViewShivcheckorg before any click
                // arrives.
                String cartqty = dbshiv.getTotalItemCount();
                ScrollViewShivcheckorg.txtitemqty.setText(cartqty + " Item");
                if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {
                    ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                    ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                    ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                    ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
                }
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Cancelability can be changed while the dialog is showing, so setting it after show still
        // takes effect.
        dialog.setCancelable(true);
    }

    /**
     * Minus handler for one row, holding the row view and position captured at bind time.
     */
    private class btnMinus implements View.OnClickListener {
        int pos;
        View cview;

        public btnMinus(View vi, int position) {
            cview = vi;
            pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> cmap = data
                    .get(pos);
            MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            TextView txtadd = (TextView) cview.findViewById(R.id.txtadd);

            // The quantity comes from the row's text, not the database, so it depends on
            // getCustomView or an earlier click having kept that text in step with the cart.
            double doubleqty = Double.parseDouble(txtqty.getText().toString().trim());
            int intqty = (int) doubleqty;
            intqty = intqty - 1;

            // A zero result lets the change go ahead; any other result means another outlet's
            // items are in the cart, and the confirmation dialog opens instead.
            if (dbshiv.IsOtherOutletExist(cmap.get(Helper.Key_outlet_id)) == 0) {
                // Three cases: shown 1 becomes 0, removing the entry with a toast; shown 0 becomes
                // -1, removing any entry without a toast and resetting the text to 0; shown 3
                // becomes 2 and the stored quantity is updated.
                if (intqty == 0) {
                    dbshiv.DeleteOneCartgrocery(cmap.get(Helper.Key_ItemId));
                    txtqty.setText("0");
                    btnminus.setImageResource(R.drawable.btn_minusdisable);
                    Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
                    txtadd.setVisibility(View.VISIBLE);
                } else if (intqty < 0) {
                    dbshiv.DeleteOneCartgrocery(cmap.get(Helper.Key_ItemId));
                    txtqty.setText("0");
                    btnminus.setImageResource(R.drawable.btn_minusdisable);
                    txtadd.setVisibility(View.VISIBLE);
                } else {
                    int totalqty = (int) (intqty * Double.parseDouble(cmap.get(Helper.Key_ItemPrice)));
                    dbshiv.updatCart(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemPrice), intqty + "");
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Removed from your cart", Toast.LENGTH_SHORT).show();
                    if (Integer.parseInt(txtqty.getText().toString().trim()) == 0) {
                        btnminus.setImageResource(R.drawable.btn_minusdisable);
                        txtadd.setVisibility(View.VISIBLE);
                    } else {
                        btnminus.setImageResource(R.drawable.btn_minus);
                        txtadd.setVisibility(View.GONE);
                    }
                }
                // Same refresh as after adding: the count text updates, and the bottom bar is
                // revealed once if it was hidden.
                ScrollViewShivcheckorg.txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
                if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {
                    ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                    ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                    ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                    ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
                }
            } else {
                customalertconfirmation("You have allready items of another outlet, if you want to continue with this outlet then old outlet item will removed from cart", activity, cmap, cview);
            }
        }
    }

    /**
     * Plus handler; the new quantity is the shown quantity plus one, so 0 becomes 1 and creates a
     * cart entry, while 4 becomes 5 and updates the entry.
     */
    private class btnPlus implements View.OnClickListener {
        int pos;
        View cview;

        public btnPlus(View vi, int position) {
            cview = vi;
            pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> cmap = data
                    .get(pos);
            MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            TextView txtadd = (TextView) cview.findViewById(R.id.txtadd);

            double doubleqty = Double.parseDouble(txtqty.getText().toString().trim());
            int intqty = (int) doubleqty;
            intqty = intqty + 1;

            // Same outlet check as the minus handler, opening the confirmation dialog when another
            // outlet's items are present.
            if (dbshiv.IsOtherOutletExist(cmap.get(Helper.Key_outlet_id)) == 0) {
                if (dbshiv.CheckExistitemCart(cmap.get(Helper.Key_ItemId)) <= 0) {

                    dbshiv.InsertItemCartgrocery(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemName), cmap.get(Helper.Key_MenuId), cmap.get(Helper.Key_ItemDescription), "image", cmap.get(Helper.Key_ItemPrice), cmap.get(Helper.Key_outlet_id), intqty + "", cmap.get(Helper.Key_ItemType).equals("Veg") ? "veg" : "nonveg");
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    txtadd.setVisibility(View.GONE);
                    btnminus.setImageResource(R.drawable.btn_minus);
                } else {
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    dbshiv.updatCart(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemPrice), intqty + "");
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    btnminus.setImageResource(R.drawable.btn_minus);
                    txtadd.setVisibility(View.GONE);
                }
                ScrollViewShivcheckorg.txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
                if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {
                    ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                    ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                    ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                    ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
                }
            } else {
                customalertconfirmation("You have allready items of another outlet, if you want to continue with this outlet then old outlet item will removed from cart", activity, cmap, cview);
            }

        }
    }

    /**
     * Handler for the add label, which sets the quantity to exactly 1 instead of incrementing.
     */
    private class btnaddtocart implements View.OnClickListener {
        int pos;
        View cview;

        public btnaddtocart(View vi, int position) {
            cview = vi;
            pos = position;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> cmap = data
                    .get(pos);
            MyTextView txtqty = (MyTextView) cview.findViewById(R.id.txtqty);
            ImageView btnminus = (ImageView) cview.findViewById(R.id.btnminus);
            ImageView btnplus = (ImageView) cview.findViewById(R.id.btnplus);
            TextView txtadd = (TextView) cview.findViewById(R.id.txtadd);

            int intqty = 1;

            if (dbshiv.IsOtherOutletExist(cmap.get(Helper.Key_outlet_id)) == 0) {
                // If an entry already exists, its quantity is overwritten with 1.
                if (dbshiv.CheckExistitemCart(cmap.get(Helper.Key_ItemId)) <= 0) {

                    // Unlike the plus handler, the outlet id stored with a new entry comes from
                    // the session preference rail_outlet_number, not from the item map.
                    dbshiv.InsertItemCartgrocery(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemName), cmap.get(Helper.Key_MenuId), cmap.get(Helper.Key_ItemDescription), "image", cmap.get(Helper.Key_ItemPrice), profsession.GetSharedPreferences("rail_outlet_number"), intqty + "", cmap.get(Helper.Key_ItemType).equals("Veg") ? "veg" : "nonveg");
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    txtadd.setVisibility(View.GONE);
                    btnminus.setImageResource(R.drawable.btn_minus);
                } else {
                    int totalqty = (int) (Double.parseDouble(cmap.get(Helper.Key_ItemPrice)) * intqty);
                    dbshiv.updatCart(cmap.get(Helper.Key_ItemId), cmap.get(Helper.Key_ItemPrice), intqty + "");
                    txtqty.setText(intqty + "");
                    Toast.makeText(activity, "One Quantity Added  to your cart", Toast.LENGTH_SHORT).show();
                    btnminus.setImageResource(R.drawable.btn_minus);
                    txtadd.setVisibility(View.GONE);
                }
                ScrollViewShivcheckorg.txtitemqty.setText(dbshiv.getTotalItemCount() + " Item");
                if (ScrollViewShivcheckorg.rlbottom.getVisibility() == View.GONE) {
                    ScrollViewShivcheckorg.btncart.setVisibility(View.GONE);
                    ScrollViewShivcheckorg.btncart.startAnimation(ScrollViewShivcheckorg.animHide);
                    ScrollViewShivcheckorg.rlbottom.setVisibility(View.VISIBLE);
                    ScrollViewShivcheckorg.rlbottom.startAnimation(ScrollViewShivcheckorg.animShow);
                }
            } else {
                customalertconfirmation("You have allready items of another outlet, if you want to continue with this outlet then old outlet item will removed from cart", activity, cmap, cview);
            }
        }
    }
}
