/*
 * Shows a list of maps as rows, each holding the map's "title" text and an image that Picasso
 * loads from its "imgurl" value. onCreateViewHolder inflates a row layout and its ViewHolder looks
 * up the two views once, so that onBindViewHolder only has to fill them when RecyclerView reuses a
 * row for another position.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvotra.mrdewsis.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class Recyclerviewfoodsubmenu extends RecyclerView.Adapter<Recyclerviewfoodsubmenu.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    int isdelete = 0;
    float cost = 0,sp = 0,counts = 0;
    int countshiv = 0;
    String category_id,oId;
    ArrayList<HashMap<String, String>> mList;

    /**
     * The list is kept by reference, not copied, so getItemCount and onBindViewHolder always read
     * the caller's current list contents.
     */
    public Recyclerviewfoodsubmenu(Context context1, ArrayList<HashMap<String, String>> filterList) {
        inflater = LayoutInflater.from(context1);
        context = context1;
        mList = filterList;
    }


    @Override
    public Recyclerviewfoodsubmenu.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row the right layout params.
        View row = inflater.inflate(R.layout.rowfoodsubmenu, parent, false);
        ViewHolder viewHolder = new ViewHolder(row);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> fragValue = new HashMap<String, String>();
        fragValue = mList.get(position);
        holder.txtmenuname.setText(fragValue.get("title"));
        // The transparent placeholder shows while the image loads, and noimage replaces it if the
        // load fails, such as with a bad or missing "imgurl".
        Picasso.with(context).load(fragValue.get("imgurl")).
                error(R.drawable.noimage).placeholder(R.drawable.transparent).into(holder.imgmainimage);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Holds the row's two views so that binding does not repeat the findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtmenuname;
        ImageView imgmainimage;
        public ViewHolder(View itemView) {
            super(itemView);

            txtmenuname= (TextView) itemView.findViewById(R.id.txtmenuname);
            imgmainimage= (ImageView) itemView.findViewById(R.id.imgmainimage);
        }
    }
}
