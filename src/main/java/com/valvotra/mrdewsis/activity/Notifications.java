/*
 * Shows the notifications kept in the local database as a one-column RecyclerView list and updates
 * the host activity's header for this page. The list is loaded into Helper.ArrNotificaitonlist and
 * handed to the adapter, while the views and adapter sit in static fields so other code can reach
 * them.
 */
package com.valvotra.mrdewsis.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.webserrvice.DatabaseHandlershiv;
import com.valvotra.mrdewsis.webserrvice.Helper;

/**
 * This class displays the notification list stored in the local database on the Notifications page
 */

public class Notifications extends Fragment {

    View parentView;
    ListView listView;
    DatabaseHandlershiv dbshiv;
    String[] abc;
    /**
     * These statics point at the views of the most recently created Notifications page.
     */
    public static RecyclerView rView;
    public static GridLayoutManager lLayout;
    public static RecyclerViewAdapternotification rcAdapter;

    public static Button btnnotcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       /* inflate the layout*/
        parentView = inflater.inflate(R.layout.notifications, container, false);
        dbshiv = new DatabaseHandlershiv(getActivity());
        // Marks the current page as "1" in shared Helper state; the list is reloaded from the
        // database each time the view is created.
        Helper.currentpage = "1";
        Helper.ArrNotificaitonlist=dbshiv.getNotification();
        ((TextView)getActivity().findViewById(R.id.txttitle)).setText("Notification");
        // The title, header colour and unread counter live in the host activity's layout, not this
        // fragment's, so that layout must contain these ids.
        RelativeLayout rlheadercolor = (RelativeLayout)getActivity().findViewById(R.id.rlheadercolor);
        rlheadercolor.setBackgroundColor(Color.parseColor("#6EAE12"));

        // A span count of 1 makes the grid a single-column list.
        lLayout = new GridLayoutManager(getActivity(), 1);

        rView = (RecyclerView) parentView.findViewById(R.id.recycler_view);

        rcAdapter = new RecyclerViewAdapternotification(getActivity(), Helper.ArrNotificaitonlist);
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);
        btnnotcount = (Button) getActivity().findViewById(R.id.btnnotcount);
        // The badge shows the database's unread total each time this page opens.
        btnnotcount.setText(dbshiv.getTotalnotunread());


        return parentView;
    }


}
