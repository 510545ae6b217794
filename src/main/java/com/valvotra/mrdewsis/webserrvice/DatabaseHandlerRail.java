/*
 * Keeps a local SQLite cache of menu categories, menu items, a cart, stations and trains, filled
 * from JSON arrays and read back as lists of string maps, counts and totals. The Insert methods
 * write rows, upserting by a business id for categories, items and the cart and appending for
 * stations and trains. The search and cart methods then read them, and getOrderList turns the cart
 * into order JSON. All of these methods share the helper's one cached connection, which several
 * writers and readers close when done. The next get...Database call reopens it, which is why
 * callers never hold a database reference across calls.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One helper backs all five tables. Every table has an autoincrement colid primary key, and every
 * other column is looked up by name through the Key_ constants, so renaming a constant changes the
 * schema and every query together.
 */
public class DatabaseHandlerRail extends SQLiteOpenHelper {
    /**
     * When the stored version on the device is lower than this, SQLiteOpenHelper calls onUpgrade,
     * which drops and recreates every table. Raising this number therefore wipes the cart and all
     * cached lists on the next open.
     */
    public static final int DATABASE_VERSION = 12;
    // Database Name
    public static final String DATABASE_NAME = "ezeonsoftdewsisrail";
    /**
     * Table names are joined straight into SQL text, so they must stay valid SQLite identifiers.
     */
    public static final String TableCart = "TableCart";
    public static final String Tablecategory = "tablecategory";
    public static final String TableItem = "tableitem";
    public static final String Tablestationlist = "tablestationlist";
    public static final String Tabletrainlist = "tabletrainlist";


    /**
     * Column names for item data. The item and cart tables share most of them, which lets cart
     * rows be built from the same keys as item rows.
     */
    public static final String Key_item_id = "item_id";
    public static final String Key_item_name = "item_name";
    public static final String Key_category_id = "category_id";
    public static final String Key_item_description = "item_description";
    public static final String Key_item_image = "item_image";
    public static final String Key_item_qty = "item_qty";
    public static final String Key_item_price = "item_price";
    public static final String Key_item_veg_nonveg = "item_veg_nonveg";
    public static final String Key_outlet_id = "outlet_id";

    public static final String Key_category_name = "category_name";

    /**
     * Key_colid is the autoincrement primary key in all five tables. The remaining constants name
     * station and train columns, and Key_st_code and Key_st_name are used by both the station
     * table and the train table.
     */
    public static final String Key_colid = "colid";
    public static final String Key_days_status = "days_status";
    public static final String Key_Status = "status";
    public static final String Key_Train_no = "train_no";
    public static final String Key_arr_Time = "arr_Time";
    public static final String Key_days = "days";
    public static final String Key_dep_Time = "dep_Time";
    public static final String Key_st_no = "st_no";
    public static final String Key_st_code = "st_code";
    public static final String Key_st_name = "st_name";
    public static final String Key_train_name = "train_name";
    public static final String Key_outlet_Count = "outlet_Count";
    public static final String Key_halt = "halt";
    public static final String Key_Message = "message";
    public static final String Key_st_id = "st_id";
    public static final String Key_outlet_availability_status = "outlet_availability_status";


    /**
     * The database file is not opened here. SQLiteOpenHelper opens it on the first
     * getReadableDatabase or getWritableDatabase call, and onCreate or onUpgrade run at that
     * point.
     */
    public DatabaseHandlerRail(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        StrictMode.ThreadPolicy old = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy( new StrictMode.ThreadPolicy.Builder( old).permitDiskWrites().build());
        StrictMode.setThreadPolicy(old);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The category table declares category_id as INTEGER, but the item and cart tables declare
        // it as TEXT. All ids are bound as strings, so lookups compare under each column's own
        // affinity.
        String CREATE_TABLE_CATEGORY = "CREATE TABLE " + Tablecategory + "(" + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_category_id+" INTEGER,"+Key_outlet_id+" TEXT,"+Key_category_name+" TEXT" + ")";
        String CREATE_TABLE_ITEMLIST = "CREATE TABLE " + TableItem + "(" + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_item_id+" INTEGER, "+Key_item_name+" TEXT,"+Key_item_veg_nonveg+" TEXT,"+Key_category_id+" TEXT,"+Key_item_image+" TEXT,"+Key_category_name+" TEXT,"+Key_item_description+" TEXT,"+Key_item_price+" TEXT,"+Key_outlet_id+" TEXT" + ")";
        String CREATE_TABLE_CART = "CREATE TABLE " + TableCart + "(" + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_item_id+" INTEGER, "+Key_item_name+" TEXT,"+Key_item_veg_nonveg+" TEXT,"+Key_category_id+" TEXT,"+Key_category_name+" TEXT,"+Key_item_image+" TEXT,"+Key_item_description+" TEXT,"+Key_item_price+" TEXT,"+Key_item_qty+" TEXT,"+Key_outlet_id+" TEXT" + ")";
        String CREATE_TABLE_Stationlist = "CREATE TABLE " + Tablestationlist + "(" + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_Message+" TEXT,"+Key_Status+" TEXT,"+Key_st_code+" TEXT,"+Key_outlet_availability_status+" TEXT,"+Key_st_id+" TEXT,"+Key_st_name+" TEXT" + ")";
        String CREATE_TABLE_TrainList = "CREATE TABLE " + Tabletrainlist + "(" + Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_Train_no+" TEXT,"+Key_arr_Time+" TEXT,"+Key_days+" TEXT,"+Key_dep_Time+" TEXT,"+Key_outlet_Count+" TEXT,"+Key_st_no+" TEXT,"+Key_st_code+" TEXT,"+Key_st_name+" TEXT,"+Key_train_name+" TEXT" + ")";

        // onCreate runs only when the file has no tables yet, or after onUpgrade has dropped them.
        // All five tables are created in a single pass.
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_ITEMLIST);
        db.execSQL(CREATE_TABLE_CART);
        db.execSQL(CREATE_TABLE_Stationlist);
        db.execSQL(CREATE_TABLE_TrainList);


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS "+TableCart);
        // Every table is dropped whatever the old and new versions are, so no data is kept across
        // an upgrade.
        db.execSQL("DROP TABLE IF EXISTS "+TableItem);
        db.execSQL("DROP TABLE IF EXISTS "+Tablecategory);
        db.execSQL("DROP TABLE IF EXISTS "+Tablestationlist);
        db.execSQL("DROP TABLE IF EXISTS "+Tabletrainlist);

        // Create tables again
        onCreate(db);
    }
    /**
     * getReadableDatabase returns the helper's cached connection, opening it first if needed, and
     * this closes it. Any later call on this helper opens a fresh connection.
     */
    public void closeDB() {
        // Calling this on a helper whose connection is closed opens the database just so it can be
        // closed again.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }


    /**
     * Upserts categories keyed by category_id and returns "1" on success or "0" on any exception.
     * With all equal to "true", the category table is emptied first. A null all throws a
     * NullPointerException before the try body can catch it.
     */
    public String InsertMainCategory(JSONArray jarrdata,String all) {
        String status = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {

            // The string must be exactly "true"; any other value keeps the existing rows and
            // merges the new data into them.
            if(all.equals("true"))
            {
                DeleteAllServiceTabelWisegrocery(Tablecategory);
                // the delete closed the connection, so open it again
                db = this.getWritableDatabase();
            }

            // No transaction wraps this loop. If element 3 of 5 lacks a key, getString throws,
            // elements 0 to 2 stay written, and the method returns "0".
            for (int i = 0; i < jarrdata.length(); i++)
            {


                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();



                // getString throws a JSONException when a key is missing, so category_id,
                // category_name and outlet_id are all required in every element.
                values.put(Key_category_id, jobdata.getString("category_id"));
                values.put(Key_category_name, jobdata.getString("category_name").replaceAll("'", "'"));
                values.put(Key_outlet_id, jobdata.getString("outlet_id"));


                // CheckExistMainCategory uses the same cached connection, so this check sees rows
                // inserted earlier in this same loop. A category_id repeated inside one array is
                // inserted once and then updated.
                if(CheckExistMainCategory(jobdata.getString("category_id"))==0)
                {
                    // Inserting Row
                    db.insert(Tablecategory, null, values);
                }
                else
                {
                    db.update(Tablecategory, values,
                            Key_category_id + "=?", new String[]{jobdata.getString("category_id")});
                }

            }
            // This closes the shared connection. If an exception skips this line, the connection
            // is left open.
            db.close(); // Closing database connection
            status = "1";

        } catch (Exception e)
        {
            // Any failure, including a JSON element that is not an object, is reported only
            // through this "0".
            status = "0";

        }

        return status;
    }

    /**
     * Appends one station row per element with no existence check. Loading the same list twice
     * therefore duplicates every station, and getLiveStation and the search results count or
     * return each copy. Returns "1" or "0" like the other inserters.
     */
    public String InsertStationlist(JSONArray jarrdata,String all) {
        String status = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {



            // The connection is not closed here, so it stays open for the next caller.
            for (int i = 0; i < jarrdata.length(); i++) {


                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();


                // Message, Status, st_code, st_name, outlet_availability_status and st_id are all
                // required. The JSON key case differs from the column names, for example "Message"
                // is stored in the message column.
                values.put(Key_Message, jobdata.getString("Message"));
                values.put(Key_Status, jobdata.getString("Status"));
                values.put(Key_st_code, jobdata.getString("st_code"));
                values.put(Key_st_name, jobdata.getString("st_name").replaceAll("'", "'"));
                values.put(Key_outlet_availability_status, jobdata.getString("outlet_availability_status"));
                values.put(Key_st_id, jobdata.getString("st_id"));

                // Inserting Row
                db.insert(Tablestationlist, null, values);

            }
            // "1" means every element was inserted. A partial failure still leaves the earlier
            // rows in the table.
            status = "1";

        } catch (Exception e)
        {
            status = "0";

        }

        return status;
    }

    /**
     * Appends train rows with no existence check, returning "1" or "0". Train_Name and Train_no
     * are required, while the schedule fields are optional and stay NULL when absent.
     */
    public String InsertTrainList(JSONArray jarrdata,String all) {
        String status = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {



            for (int i = 0; i < jarrdata.length(); i++) {


                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();

                // The JSON key is "Train_Name" but the column is train_name, so a payload that
                // only has the column spelling fails the whole load.
                values.put(Key_train_name, jobdata.getString("Train_Name").replaceAll("'", "'"));
                values.put(Key_Train_no, jobdata.getString("Train_no"));

                // has() guards each optional field, so a missing key leaves the column NULL
                // instead of aborting the load.
                if(jobdata.has("arr_Time"))
                {
                    values.put(Key_arr_Time, jobdata.getString("arr_Time"));
                }
                if(jobdata.has("days"))
                {
                    values.put(Key_days, jobdata.getString("days"));
                }
                if(jobdata.has("dep_Time"))
                {
                    values.put(Key_dep_Time, jobdata.getString("dep_Time"));
                }
                if(jobdata.has("outlet_Count"))
                {
                    values.put(Key_outlet_Count, jobdata.getString("outlet_Count"));
                }
                // The JSON key "st_NO" fills the st_no column, so a payload spelled "st_no" leaves
                // that column NULL.
                if(jobdata.has("st_NO"))
                {
                    values.put(Key_st_no, jobdata.getString("st_NO"));
                }
                if(jobdata.has("st_code"))
                {
                    values.put(Key_st_code, jobdata.getString("st_code"));
                }
                if(jobdata.has("st_name"))
                {
                    values.put(Key_st_name, jobdata.getString("st_name"));
                }


                // Inserting Row
                db.insert(Tabletrainlist, null, values);

            }
            // The connection is left open on both the success and the failure path.
            status = "1";

        } catch (Exception e)
        {
            status = "0";

        }

        return status;
    }


    /**
     * Upserts menu items keyed by item_id and returns "1" or "0". With all equal to "true", the
     * item table is emptied first. The category_name column of the item table is never written
     * here, so it stays NULL.
     */
    public String InsertItems(JSONArray jarrdata,String all) {
        String status = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {

            // Emptying goes through DeleteAllServiceTabelWisegrocery, which closes the shared
            // connection, hence the reopen below.
            if(all.equals("true"))
            {
                DeleteAllServiceTabelWisegrocery(TableItem);
                // the delete closed the connection, so open it again
                db = this.getWritableDatabase();
            }



            for (int i = 0; i < jarrdata.length(); i++) {


                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();

                // All eight fields are read before the item_statuss check. An element that would
                // be skipped still aborts the whole load if, say, price is missing.
                values.put(Key_item_id, jobdata.getString("item_id"));
                values.put(Key_item_name, jobdata.getString("item_name").replaceAll("'", "'"));
                values.put(Key_category_id, jobdata.getString("category_id"));
                values.put(Key_item_image, jobdata.getString("item_image").replaceAll("'", "'"));
                // JSON key names differ from the columns: item_details goes to item_description,
                // price to item_price, and vegnonveg to item_veg_nonveg.
                values.put(Key_item_description, jobdata.getString("item_details").replaceAll("'", "'"));
                values.put(Key_item_price, jobdata.getString("price").replaceAll("'", "'"));
                values.put(Key_item_veg_nonveg, jobdata.getString("vegnonveg").replaceAll("'", "'"));
                values.put(Key_outlet_id, jobdata.getString("outlet_id"));

                // Only elements that carry an item_statuss key are stored. Its value is never
                // read, so even an empty value counts as present.
                if( jobdata.has("item_statuss")) {
                    if (CheckExistitem(jobdata.getString("item_id"))==0)
                    {
                        // Inserting Row
                        db.insert(TableItem, null, values);
                    }
                    else
                    {
                        db.update(TableItem, values,
                                Key_item_id + "=?", new String[]{jobdata.getString("item_id")});
                    }
                }

            }
            // The connection is closed only on success. On an exception it stays open until some
            // other method closes it.
            db.close(); // Closing database connection
            status = "1";

        } catch (Exception e)
        {
            status = "0";

        }

        return status;
    }
    /**
     * This inserts or updates the cart by item_id. total is stored as item_qty text.
     * category_name is never set here, so that cart column stays NULL.
     */
    public String InsertItemCartgrocery(String item_id,String item_name,String category_id,String item_description,String item_image,String item_price,String outlet_id,String total,String item_veg_nonveg) {
        // Returns "1" once the row is inserted or updated. An exception raised after the values
        // are built returns "0". A null item_name or item_image throws inside the try and also
        // yields "0".
        String status = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try
        {
            ContentValues values = new ContentValues();

            // item_id is also the upsert key, so at most one row per item_id is created through
            // this method.
            values.put(Key_item_id, item_id);
            values.put(Key_item_name, item_name.replaceAll("'", "'"));
            values.put(Key_category_id, category_id);
            values.put(Key_item_description, item_description);
            values.put(Key_item_image, item_image.replaceAll("'", "'"));
            values.put(Key_item_price, item_price);
            values.put(Key_outlet_id, outlet_id);
            // The quantity is stored as given and replaces any earlier value rather than adding to
            // it. Calling twice with total "2" leaves "2", not "4".
            values.put(Key_item_qty, total);
            values.put(Key_item_veg_nonveg, item_veg_nonveg);



            // CheckExistitemCart returns 1 when at least one cart row has this item_id.
            if(CheckExistitemCart(item_id)==0)
            {
                // Inserting Row
                db.insert(TableCart, null, values);
            }
            else
            {
                // The update rewrites every column given here on all rows with this item_id,
                // including price and outlet.
                db.update(TableCart, values,
                        Key_item_id + "=?", new String[]{String.valueOf(item_id)});
            }
            // This closes the shared connection, so the next cart read reopens it.
            db.close(); // Closing database connection
            status = "1";

        } catch (Exception e)
        {
            status = "0";

        }

        return status;
    }


    /**
     * Returns every category row as a map with colid, category_id, category_name and outlet_id. An
     * empty table gives an empty list. Row order follows SQLite's scan because the query has no
     * ORDER BY.
     */
    public ArrayList<HashMap<String, String>> getMainCategory(){

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        // Select All Query
        String selectQuery = "Select * from " + Tablecategory;

        SQLiteDatabase db = this.getReadableDatabase();
        // getColumnIndexOrThrow throws an IllegalArgumentException if a column is missing. That
        // can only happen if the schema built in onCreate changes without the read code changing
        // with it.
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String categoryid = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String category_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_name));
                String outletid = cursor.getString(cursor.getColumnIndexOrThrow(Key_outlet_id));

                map.put(Key_colid,city_colid);
                map.put(Key_category_id,categoryid);
                map.put(Key_category_name,category_name);
                map.put(Key_outlet_id,outletid);
                arraylist.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }

    /**
     * Counts station rows whose st_code equals the argument exactly. Because InsertStationlist
     * only appends, loading the list twice makes the count 2 for one code instead of 1.
     */
    public int getLiveStation(String station_code){

        String selectQuery = "Select * from " + Tablestationlist+" where "+Key_st_code+" = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null code into the text "null", so a null argument matches only a
        // station stored with that literal code.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(station_code)});

        int count = cursor.getCount();
        cursor.close();
        return  count;
    }

    /**
     * Finds stations whose name or code contains the search text. For example "PUN" becomes the
     * pattern "%PUN%" and matches any name or code with that substring. SQLite's LIKE ignores
     * ASCII case by default, so "pun" matches too.
     */
    public ArrayList<HashMap<String, String>> geSearchStation(String stationsearch){

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        // Both placeholders are bound to the same pattern. A % or _ typed by the user acts as a
        // wildcard, and an empty search "%%" matches every row whose name or code is not NULL.
        String selectQuery = "Select * from " + Tablestationlist+" where "+Key_st_name+" LIKE ? or "+Key_st_code+" LIKE ?";
        String pattern = "%"+stationsearch+"%";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                // Each map carries colid, status, message, st_name and st_code.
                // outlet_availability_status and st_id are stored in the row but are not returned.
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String st_status = cursor.getString(cursor.getColumnIndexOrThrow(Key_Status));
                String st_message = cursor.getString(cursor.getColumnIndexOrThrow(Key_Message));
                String st_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_st_name));
                String categoryid = cursor.getString(cursor.getColumnIndexOrThrow(Key_st_code));


                map.put(Key_colid,city_colid);
                map.put(Key_Status,st_status);
                map.put(Key_Message,st_message);
                map.put(Key_st_name,st_name);
                map.put(Key_st_code,categoryid);

                arraylist.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }

    /**
     * Returns every station as one "name,code" string. A NULL name or code shows up as the text
     * "null" inside the string.
     */
    public ArrayList<String> geSearchStationarray(){

        JSONArray result = new JSONArray();

        ArrayList<String> arraylist = new ArrayList<String>();

        // Select All Query
        String selectQuery = "Select * from " + Tablestationlist;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Splitting the result on the last comma recovers the code even when a station
                // name itself contains commas.
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_st_name))+","+cursor.getString(cursor.getColumnIndexOrThrow(Key_st_code));

                arraylist.add(city_colid);

            } while (cursor.moveToNext());
        }

        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }
    /**
     * Same substring match as geSearchStation, but over train_name and train_no, returning maps
     * with colid, train_name and train_no only.
     */
    public ArrayList<HashMap<String, String>> geSearchTrainList(String trainsearch){

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        // Each row from InsertTrainList carries both the train and a stop, so one train that
        // appears with several stops yields one map per stored row.
        String selectQuery = "Select * from " + Tabletrainlist+" where "+Key_train_name+" LIKE ? or "+Key_Train_no+" LIKE ?";
        String pattern = "%"+trainsearch+"%";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String trainname_ = cursor.getString(cursor.getColumnIndexOrThrow(Key_train_name));
                String trainno_ = cursor.getString(cursor.getColumnIndexOrThrow(Key_Train_no));



                map.put(Key_colid,city_colid);
                map.put(Key_train_name,trainname_);
                map.put(Key_Train_no,trainno_);


                arraylist.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }

    /**
     * Returns every stored train row as a "name,number" string, one entry per row, with NULL parts
     * shown as "null".
     */
    public ArrayList<String> geSearchTrainListarray(){

        JSONArray result = new JSONArray();

        ArrayList<String> arraylist = new ArrayList<String>();

        // Select All Query
        String selectQuery = "Select * from " + Tabletrainlist;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_train_name))+","+cursor.getString(cursor.getColumnIndexOrThrow(Key_Train_no));

                arraylist.add(city_colid);

            } while (cursor.moveToNext());
        }

        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }
    /**
     * Counts cart rows, not quantities. Two rows with quantities 3 and 1 give 2 here, while
     * getTotalItemCount gives 4.
     */
    public int getItemcountgrocery(){

        JSONArray result = new JSONArray();

        // Select All Query
        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        int count = cursor.getCount();
        cursor.close();
        return  count;
    }
    /**
     * Returns the cart rows for one item_id. Each map holds the item columns but no price or
     * quantity keys. The result has at most one map when rows come only from
     * InsertItemCartgrocery.
     */
    public ArrayList<HashMap<String, String>> getItembyid(String id){

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        // The id is matched against the cart table, not the menu item table.
        String selectQuery = "Select * from " + TableCart+" where "+Key_item_id+" = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
                String item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_image));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_description));
                String item_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price));
                String item_veg_nonveg = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_veg_nonveg));
                String outlet_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_outlet_id));

                map.put(Key_colid,city_colid);
                map.put(Key_item_id,item_id);
                map.put(Key_item_name,item_name);
                map.put(Key_category_id,category_ids);
                map.put(Key_item_image,imageurl);
                map.put(Key_item_description,description);
                map.put(Key_item_veg_nonveg,item_veg_nonveg);
                map.put(Key_outlet_id,outlet_id);
                arraylist.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }
    /**
     * Lists the menu items whose TEXT category_id equals cat_id as text, returning the same keys
     * as getItembyid. An unknown category returns an empty list.
     */
    public ArrayList<HashMap<String, String>> getItemcategorywise(String cat_id){

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        String selectQuery = "Select * from " + TableItem+" where "+Key_category_id+" = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cat_id)});
        // looping through all rows and adding to list
        int k = cursor. getCount();
        // Price is read here but not placed in the map, so callers do not receive item_price from
        // this method.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
                String item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_image));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_description));
                String item_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price));
                String item_veg_nonveg = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_veg_nonveg));
                String outlet_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_outlet_id));

                map.put(Key_colid,city_colid);
                map.put(Key_item_id,item_id);
                map.put(Key_item_name,item_name);
                map.put(Key_category_id,category_ids);
                map.put(Key_item_image,imageurl);
                map.put(Key_item_description,description);
                map.put(Key_item_veg_nonveg,item_veg_nonveg);
                map.put(Key_outlet_id,outlet_id);
                arraylist.add(map);

            } while (cursor.moveToNext());
        }

        cursor.close();
        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }
    /**
     * Returns the quantity text of the last cart row with this item_id, or "0" when there is none.
     * The price-times-quantity sum is only printed.
     */
    public String getItemQtybyIdgrocery(String id){

        JSONArray result = new JSONArray();
        String qty="0";
        double payableprice1=0;

        String selectQuery = "Select * from " + TableCart+" where "+Key_item_id+" = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();
                // qty may be null if the row was written without a quantity. In that case the
                // Double.valueOf on the next line throws a NullPointerException out of this
                // method.
                qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));
                // A non-numeric qty or price throws a NumberFormatException, which is not caught
                // here. For quantity "2" and price "45.5" this adds 91.0.
                payableprice1 = payableprice1 + (Double.valueOf(qty) * Double.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price))));

            } while (cursor.moveToNext());
        }

        System.out.println("Total Amount " + String.valueOf(payableprice1));
        return qty;
    }
    /**
     * Deletes every row of the named table. The name is joined into the SQL, so it must be one of
     * the table constants. This closes the shared connection, so callers must reopen it before
     * writing again.
     */
    public void DeleteAllServiceTabelWisegrocery(String state) {

        SQLiteDatabase db = this.getWritableDatabase();
        // A name that is not a table makes execSQL throw an SQLException, which is not caught,
        // before the close on the next line runs.
        db.execSQL("delete from " + state);
        db.close();

    }
    /**
     * Deletes all cart rows with this item_id. Returns 1 when the statement runs, even if nothing
     * matched, and 0 if it throws.
     */
    public int DeleteOneMainSectiongrocery(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            // The id is bound as a parameter, so quotes in it cannot change the statement.
            db.execSQL("delete from "+ TableCart+" where "+Key_item_id+" = ?", new Object[]{id});
            db.close();
            // The connection is closed only on success; a failure returns 0 with it still open.
            return 1;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Runs the same cart delete by item_id as DeleteOneMainSectiongrocery, with the same 1 or 0
     * result.
     */
    public int DeleteOneCartgrocery(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("delete from "+ TableCart+" where "+Key_item_id+" = ?", new Object[]{id});
            db.close();
            return 1;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Also deletes cart rows by item_id, not categories. It returns 1 or 0 in the same way.
     */
    public int DeleteOneMenucategorygrocery(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            db.execSQL("delete from "+ TableCart+" where "+Key_item_id+" = ?", new Object[]{id});
            db.close();
            return 1;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Returns 1 if any category row has this category_id and 0 otherwise. Duplicates still return
     * 1. Used by InsertMainCategory to choose between insert and update.
     */
    public int CheckExistMainCategory(String id){
        int status = 1;
        String Query = "Select * from "+ Tablecategory+" where "+Key_category_id+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});

        // A query result never has a negative count, so this branch is taken exactly when no row
        // matched.
        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;

        }
        cursor.close();return status;
    }
    /**
     * Returns 1 if any menu item row has this item_id and 0 otherwise. InsertItems relies on it to
     * upsert.
     */
    public int CheckExistitem(String id){
        int status = 1;
        String Query = "Select * from "+ TableItem+" where "+Key_item_id+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(id)});

        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;

        }
        cursor.close();return status;
    }
    /**
     * Returns 1 if the cart holds at least one row with this item_id and 0 otherwise. It decides
     * insert versus update in InsertItemCartgrocery.
     */
    public int CheckExistitemCart(String item_id){
        int status = 1;
        String Query = "Select * from "+ TableCart+" where "+Key_item_id+" = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(item_id)});

        if (cursor.getCount() <= 0) {
            cursor.close();
            status = 0;

        }
        cursor.close();return status;
    }
    /**
     * Sets price and quantity on existing cart rows with this item_id. If the item is not in the
     * cart, nothing is inserted and nothing is reported. This closes the shared connection.
     */
    public void updatCart(String item_id,String Price,String qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(Key_item_price, Price);
        cv.put(Key_item_qty, qty);
        db.update(TableCart, cv,
                Key_item_id + "=?", new String[]{String.valueOf(item_id)});
        db.close();
    }



    /**
     * Sums the quantity column over all cart rows and returns the sum as text. An empty cart gives
     * "0". Rows with quantities "2" and "3" give "5".
     */
    public String getTotalItemCount() {
        int totalQty=0;
        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));
                // Quantities must be integer text. "1.5", an empty string or a NULL quantity
                // throws a NumberFormatException that propagates to the caller.
                totalQty=totalQty+Integer.parseInt(qty);


            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalQty));
        return String.valueOf(totalQty);
    }
    /**
     * Sums quantity times price over the cart and returns the result as whole-number text. An
     * empty cart gives "0".
     */
    public String getTotalItemAmount() {
        int totalamt=0;
        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));
                String itemprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price));
                // The running total is cut to an int after every row, so fractions are dropped per
                // step. 2 × 12.5 gives 25, then adding 1 × 9.99 gives 34.99, which becomes 34.
                totalamt = (int) (totalamt   +(Integer.parseInt(qty) * Double.parseDouble(itemprice)));


            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalamt));
        return String.valueOf(totalamt);
    }



    /**
     * Returns every cart row with the item columns plus item_qty. Keys are written as literal
     * strings that match the Key_ constants.
     */
    public ArrayList<HashMap<String, String>> getItemCart() {

        JSONArray result = new JSONArray();

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();

        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<String, String>();

                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
                String itemname = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
                String category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String itemimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_image));
                String itemdescription = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_description));
                String itemprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price));
                String itemveg = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_veg_nonveg));
                String outletid = cursor.getString(cursor.getColumnIndexOrThrow(Key_outlet_id));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));

                // A missing veg marker, whether NULL or the text "null", is reported as "veg".
                if (itemveg == null || itemveg.equals("null")) {
                    itemveg = "veg";
                }
                // colid is filled with the item_id rather than the row's own colid, so callers get
                // the item id under both keys.
                map.put("colid", "" + id);
                map.put("item_id", "" + id);
                map.put("item_name", itemname);
                map.put("category_id", "" + category_id);
                map.put("item_image", itemimage);
                map.put("item_description", itemdescription);
                map.put("item_price", itemprice);
                map.put("item_veg_nonveg", itemveg);
                map.put("outlet_id", "" + outletid);
                map.put("item_qty", "" + qty);
                arraylist.add(map);

            } while (cursor.moveToNext());
        }
        cursor.close();

        System.out.println("getArraylist " + arraylist.toString());
        return arraylist;
    }
    /**
     * Returns the quantity of the last cart row whose outlet_id differs from the given one, or 0
     * when every row matches that outlet or the cart is empty. A nonzero result means the cart
     * holds items from another outlet.
     */
    public int IsOtherOutletExist(String outlet_id) {
        int tottalQty = 0;
        // SQL != is never true when outlet_id is NULL, so rows with a NULL outlet never count as
        // another outlet.
        String selectQuery = "Select * from " + TableCart+" where "+Key_outlet_id+" != ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(outlet_id)});

        if (cursor.moveToFirst()) {
            do {
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));

                // Each row overwrites the previous value instead of adding to it. Other-outlet
                // rows with quantities 2 and 5, read in that order, return 5.
                tottalQty = Integer.parseInt(qty);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return tottalQty;
    }
    /**
     * Counts cart rows like getItemcountgrocery, but also closes the shared connection.
     */
    public String getTotalItemCounttype() {
        // The count is returned as text, while getItemcountgrocery returns the same number as an
        // int.
        int count=0;

        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        count =count+ cursor. getCount();
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr " + String.valueOf(count));
        return String.valueOf(count);
    }
    /**
     * Builds six fixed menu entries without touching the database. Each entry uses its array index
     * as colid, item_id, category_id and outlet_id.
     */
    public ArrayList<HashMap<String, String>> getItemSectionwise_static(String section) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String,String>>();

        // itemnames, price and isveg are parallel arrays read at the same index. The loop runs to
        // itemnames.length, so a shorter price or isveg array would throw an
        // ArrayIndexOutOfBoundsException.
        String[] itemnames = {"Non - Veg Special Thali","Veg Special Thali","Combo(2) Tawa Plain Paratha","Plain Curd","Boondi Raita","Jeera Aloo"};
        String[] price = {"300","200","30","40","25","50"};
        String[] isveg = {"nonveg","veg","veg","veg","veg","veg"};
        String[] ss = {"Non Veg Thal","Veg Maharaja Thali-Paneer Veg (100g),Seasonal Veg(100gm),Dal Fry(100gm),Jeera Rice 150gm Roti 3,Sweet 1 no.,etc.","Tawa Plain Paratha 2 no. with curd 200 gm","You can order for curd seperately here","Boondi Raita 250gm","250 gm relish this irresistible dish of potatoes/aloo spiced with cumin seeds/jeera"};

        for (int i = 0; i < itemnames.length; i++) {

            HashMap<String, String> values = new HashMap<String, String>();

            values.put("colid",""+i);
            values.put("item_id",""+i);
            values.put("item_name",itemnames[i]);
            values.put("category_id",""+i);
            // The item name stands in for both the image and the description, so a caller loading
            // images from this value gets the name text.
            values.put("item_image",itemnames[i]);
            values.put("item_description",itemnames[i]);
            values.put("item_price",price[i]);
            values.put("item_veg_nonveg",isveg[i]);
            values.put("outlet_id",""+i);

            result.add(values);

        }
        return result;
    }




    /**
     * Turns each cart row into one order JSON object, adding a per-line total and a GST amount at
     * the percentage gst. Closes the shared connection when done. An empty cart gives an empty
     * array.
     */
    public JSONArray getOrderList(String venderid,String gst) {
        JSONArray ItemJsonArr = new JSONArray();

        String selectQuery = "Select * from " + TableCart;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject JOb = new JSONObject();
                try
                {
                    // menu_id comes from the cart's category_id, while both uniqe_id and item_id
                    // carry the item's id.
                    JOb.put("menu_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id)));
                    JOb.put("qty",  cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty)));
                    JOb.put("price",  cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price)));
                    JOb.put("uniqe_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id)));
                    JOb.put("item", cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name)));
                    JOb.put("vender_Code", venderid);
                    JOb.put("discount", "0");
                    JOb.put("item_id", cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id)));
                    int totalamount=0,gstamount=0;
                    try
                    {
                        // Price is parsed as a double and quantity as an int, then the product is
                        // cut to an int. Price "120.5" with quantity "2" gives 241.
                        totalamount = (int)(Double.parseDouble(cursor.getString(cursor.getColumnIndexOrThrow(Key_item_price))) * Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty))));
                        // gst is a percentage string. At "5", 241 × 5 / 100 = 12.05, which becomes
                        // 12, and the line total is 253.
                        gstamount = (int) (totalamount * Double.parseDouble(gst)/100);
                    } catch (Exception e) {
                    }

                    JOb.put("pur_price",""+totalamount);
                    JOb.put("item_GST",""+gstamount);
                    // If any parse above threw, the totals keep 0, or gst stays 0 when only it
                    // failed, and the row is still sent with those values.
                    JOb.put("TotalBasePriceofItem",""+(totalamount+gstamount));

                } catch (JSONException e) {

                    // A JSONException leaves the object partly filled, and it is still added to
                    // the array below.
                    e.printStackTrace();
                }

                ItemJsonArr.put(JOb);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }
    /**
     * Returns five fixed category maps built in memory, with no database access.
     */
    public ArrayList<HashMap<String, String>> getMainSectionStatic() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String,String>>();

        String[] arrcat = {"THALIS","BREAKFAST","COMBOS","DAL & SABJI","RICE AND BIRYANI"};
        for (int i = 0; i < arrcat.length; i++) {

            HashMap<String, String> TLM = new HashMap<String, String>();
            // The id is built by string concatenation, not addition: index 0 gives "01", 1 gives
            // "11", and 4 gives "41".
            TLM.put("colid", i+"1");
            TLM.put("category_id", i+"1");
            TLM.put("category_name", arrcat[i]);
            result.add(TLM);


        }

        return result;
    }

    /**
     * Returns the quantity text of the last cart row with this item_id, or "0" when none matches.
     * Unlike getItemQtybyIdgrocery, it does no price arithmetic and closes its cursor.
     */
    public String getItemQtybyId(String id){

        String qty="0";

        String selectQuery = "Select * from " + TableCart+" where "+Key_item_id+" = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // A row stored without a quantity makes this null, and that null is returned in
                // place of "0".
                qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_qty));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return qty;
    }
}
