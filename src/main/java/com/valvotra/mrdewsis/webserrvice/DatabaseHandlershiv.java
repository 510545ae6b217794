/*
 * Caches server data on the device in SQLite and keeps two carts there. The cached data covers
 * catalog sections, sub-categories, items, cities, areas, two sets of delivery time slots and
 * notifications. The Insert methods take JSON arrays or field values and upsert one row per server
 * id, some after first emptying the table. The getters turn cursor rows into lists of string maps
 * keyed by column names, and several add a placeholder row when nothing matches. Cart rows are
 * written by InsertItemCart or AddtocartRebookR, summed by getTotalAmount and getTotalItemCount,
 * and turned into JSON for an order by getOrderList. Many methods close the shared database after
 * writing, so later steps fetch a fresh handle with getWritableDatabase or getReadableDatabase.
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
 * Every table has colid as an autoincrement surrogate key, and the server id sits in an ordinary
 * column with no UNIQUE constraint. The CheckExist methods, called before each insert, are what
 * keep a single row per server id. Writing through db.insert directly, without that check, would
 * allow duplicate ids.
 */
public class DatabaseHandlershiv extends SQLiteOpenHelper {

    /**
     * Kept so deletedatabase can call Context.deleteDatabase. The helper itself only passes it to
     * the superclass.
     */
    Context context;
    // Database Version
    public static final int DATABASE_VERSION = 12;

    // Database Name
    public static final String DATABASE_NAME = "ezeonsoftdewsis";

    // Database Table Names
    public static final String TableMainSection = "mainsection";
    /**
     * Sub-categories are stored in a table named submenulist, which getSubMenu filters by
     * section_id.
     */
    public static final String TableMenuCategory = "submenulist";
    /**
     * Holds every catalog item, active or not. Visibility is decided per query by the item_status
     * text.
     */
    public static final String TableItemList = "itemlist";
    /**
     * One row per item id. It holds copies of the item fields plus the chosen quantity and the
     * per-unit payable price, all as text.
     */
    public static final String TableCart = "itemlistCart";
    /**
     * Second cart holding only item id, name and quantity. It has its own insert, update, count
     * and order-list methods that mirror the main cart's.
     */
    public static final String TableCartcomplementory = "compcart";
    public static final String Tablecity = "citytable";
    public static final String Tablearea = "areatable";
    /**
     * Tabletimeslot and Tabletimeslotrest have identical columns. Each is filled and read only by
     * its own pair of methods, so slots in one never show up in the other.
     */
    public static final String Tabletimeslot = "tabletimeslot";
    public static final String Tabletimeslotrest = "tabletimeslotrest";
    /**
     * Notifications are stored locally with a read flag and are never fetched from the server by
     * this class.
     */
    public static final String TableNotification = "tablenotification";


    //========== Notification Table ========================================================
    public static final String Key_colid = "colid";
    /**
     * Image reference stored as given by InsertNotificaiton and returned under the map key
     * not_image.
     */
    public static final String Key_notimage = "not_image";
    /**
     * Holds the text "false" when inserted. getNotification sets it to "true" for every row it
     * returns, and getTotalnotunread counts only "false".
     */
    public static final String Key_notstatus = "not_status";
    /**
     * Also serves as the duplicate key: a second notification with the same message text is not
     * inserted.
     */
    public static final String Key_notmessage = "not_message";
    public static final String Key_nottitle = "not_title";
    /**
     * Stored and returned as given, with no quote replacement.
     */
    public static final String Key_nottype = "not_type";

    //========== Column of TablecityTable========================================================
    public static final String Key_city_id = "city_id";
    /**
     * City name text shown in pickers; getcity returns it under city_name.
     */
    public static final String Key_city_name = "city_name";
    /**
     * State text stored beside the city; the fallback row in getcity uses it as well.
     */
    public static final String Key_city_state = "city_state";
    /**
     * Shared column name. City rows always get "1", while area rows take the server's area_status
     * value.
     */
    public static final String Key_status = "status";
    //========== Column of Timeslot Tables========================================================
    public static final String Key_timeslotid = "timeslotid";
    /**
     * Display text for a slot. The empty-table placeholders put their N/A label in this key.
     */
    public static final String Key_timeslot = "timeslot";
    /**
     * Always written as an empty string by both timeslot insert methods.
     */
    public static final String Key_dateslot = "dateslot";
    /**
     * starttime and endtime are INTEGER columns, so the >= filter in gettimeslot compares numbers
     * rather than text.
     */
    public static final String Key_starttime = "starttime";
    /**
     * Parsed with Integer.parseInt on insert. A value that is not a whole number aborts the whole
     * insert loop.
     */
    public static final String Key_endtime = "endtime";


    //========== Column of TableareaTable========================================================
    public static final String Key_area_id = "area_id";
    /**
     * Sort key for getArea, which orders areas by this value ascending.
     */
    public static final String Key_area_sno = "area_sno";
    /**
     * Returned by getArea under area_name for display.
     */
    public static final String Key_area_name = "area_name";
    /**
     * Stored by InsertArea but not read back by getArea.
     */
    public static final String Key_areapincode = "areapincode";
    /**
     * Kept as text and returned unparsed by getArea under areadeliverycharge.
     */
    public static final String Key_areadeliverycharge = "areadeliverycharge";
    /**
     * Stored as text and returned as given.
     */
    public static final String Key_areaaddate = "areaaddate";


    //========== Column of Mainsection Table========================================================
    public static final String Key_id = "id";
    /**
     * Holds a section id in the item, cart and sub-category tables. getItem and getSubMenu filter
     * on it.
     */
    public static final String Key_section_id = "section_id";
    /**
     * Title of a section or sub-category. getMainSectionrestaurantSearch sorts by it.
     */
    public static final String Key_title = "title";
    /**
     * In the main section table this column receives the server's section_items value, not an
     * image name.
     */
    public static final String Key_imgname = "imgname";
    /**
     * Only the main section table has this column. getMainSection returns it, while
     * getMainSectionStatic has no such key.
     */
    public static final String Key_imgurlslide = "imgurlslide";
    /**
     * Image URL in the section, sub-category, item and cart tables. Items fill it from the
     * server's imageurl field.
     */
    public static final String Key_imgurl = "imgurl";

    //========== Column of SubMenu Table========================================================
    public static final String Key_parent_category = "parent_category";
    /**
     * Category filter used together with section_id by getItem.
     */
    public static final String Key_category_id = "category_id";

    //========== Column of ItemList Table========================================================
    public static final String Key_searchtype = "searchtype";
    /**
     * Item display name, copied into both carts and sent in getOrderListComp.
     */
    public static final String Key_menu_item_name = "menu_item_name";
    /**
     * Regular price as text. It becomes the payable price when no usable offer price exists.
     */
    public static final String Key_price_rate = "price_rate";
    public static final String Key_description = "description";
    /**
     * Offer price as text. AddtocartRebookR treats "", "null" and "0" as no offer.
     */
    public static final String Key_offer_price = "offer_price";
    /**
     * Text flag. Item getters match the literal "true", so any other value hides the item.
     */
    public static final String Key_item_status = "item_status";
    /**
     * Returned by getItem and getItemSectionwise, but not copied into the cart.
     */
    public static final String Key_recipetype = "recipetype";
    /**
     * Column name spelled recipedeatails, matching the JSON key InsertItemlist reads.
     */
    public static final String Key_recipedeatails = "recipedeatails";

    //========== Column of Cart Table========================================================
    public static final String Key_qty = "qty";
    /**
     * Per-unit price the cart charges. getTotalAmount multiplies it by qty and falls back to
     * price_rate when it is missing.
     */
    public static final String Key_payableprice = "payableprice";


    /**
     * The superclass call only records the name and version. The file is opened, created or
     * upgraded on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandlershiv(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

        // Disk writes are permitted only briefly; the previous policy is restored right away
        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy).permitDiskWrites().build());
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * SQLiteOpenHelper runs this once when the database file does not yet exist, and onUpgrade
     * runs it again after dropping the tables. All ten tables are created in the same call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The main section table keeps the server id in id and the two image columns as text.
        String CREATE_TABLEMainSection = "CREATE TABLE " + TableMainSection + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_id + " INTEGER,"
                + Key_title + " TEXT," + Key_imgname + " TEXT," + Key_imgurlslide + " TEXT"
                + "," + Key_imgurl + " TEXT)";

        // Notification rows carry no server id, so colid, assigned on insert, is the only handle
        // for DeleteOneNotification and updatNot.
        String CREATE_TABLENotification = "CREATE TABLE " + TableNotification + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_nottitle + " TEXT,"
                + Key_notmessage + " TEXT," + Key_notimage + " TEXT," + Key_notstatus + " TEXT"
                + "," + Key_nottype + " TEXT)";

        // city_id is INTEGER here but TEXT in the area table. getArea binds the city id as text
        // against the area table's TEXT column.
        String CREATE_TABLECity = "CREATE TABLE " + Tablecity + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_city_id + " INTEGER,"
                + Key_city_name + " TEXT," + Key_status + " TEXT," + Key_city_state + " TEXT" + ")";

        // Area rows reference a city only through the city_id text value. No foreign key ties them
        // to the city table.
        String CREATE_TABLEArea = "CREATE TABLE " + Tablearea + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_area_id + " INTEGER," + Key_area_sno + " INTEGER,"
                + Key_city_id + " TEXT," + Key_area_name + " TEXT," + Key_areapincode + " TEXT,"
                + Key_areadeliverycharge + " TEXT," + Key_status + " TEXT," + Key_areaaddate + " TEXT" + ")";


        String CREATE_TABLE_MenuCategory = "CREATE TABLE " + TableMenuCategory + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_id + " INTEGER, " + Key_title
                + " TEXT," + Key_section_id + " TEXT," + Key_parent_category
                + " TEXT," + Key_imgurl + " TEXT," + Key_imgname + " TEXT" + ")";


        // The item table adds item_status and two recipe columns that the cart table does not
        // have.
        String CREATE_TABLE_ITEMList = "CREATE TABLE " + TableItemList + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, " + Key_id + " INTEGER, " + Key_menu_item_name + " TEXT," + Key_section_id + " TEXT,"
                + Key_category_id + " TEXT," + Key_imgurl + " TEXT,"
                + Key_imgname + " TEXT," + Key_price_rate + " TEXT,"
                + Key_description + " TEXT," + Key_item_status + " TEXT," + Key_recipedeatails + " TEXT"
                + "," + Key_recipetype + " TEXT,"
                + Key_offer_price + " TEXT" + ")";

        // Every price and quantity column is TEXT. getTotalAmount and getTotalItemCount therefore
        // parse them with Integer.parseInt, which throws on values such as "12.5" or "".
        String CREATE_TABLE_Cart = "CREATE TABLE " + TableCart + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_id + " INTEGER, " + Key_menu_item_name + " TEXT," + Key_section_id + " TEXT,"
                + Key_category_id + " TEXT," + Key_imgurl + " TEXT,"
                + Key_imgname + " TEXT," + Key_price_rate + " TEXT,"
                + Key_description + " TEXT,"
                + Key_qty + " TEXT,"
                + Key_payableprice + " TEXT,"
                + Key_offer_price + " TEXT" + ")";

        // The complementary cart keeps only id, name and quantity, with no price columns.
        String CREATE_TABLE_Cartcomp = "CREATE TABLE " + TableCartcomplementory + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_id + " INTEGER, " + Key_menu_item_name + " TEXT,"
                + Key_qty + " TEXT" + ")";

        // Slot ids and times are INTEGER, and the label and date are text.
        String CREATE_TABLETimeslot = "CREATE TABLE " + Tabletimeslot + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_timeslotid + " INTEGER, "
                + Key_starttime + " INTEGER, "
                + Key_endtime + " INTEGER, "
                + Key_timeslot + " TEXT,"
                + Key_dateslot + " TEXT" + ")";

        // Same layout as the time slot table, kept separate so the two schedules can differ.
        String CREATE_TABLETimeslotrest = "CREATE TABLE " + Tabletimeslotrest + "(" + Key_colid
                + " INTEGER PRIMARY KEY   AUTOINCREMENT, "
                + Key_timeslotid + " INTEGER, "
                + Key_starttime + " INTEGER, "
                + Key_endtime + " INTEGER, "
                + Key_timeslot + " TEXT,"
                + Key_dateslot + " TEXT" + ")";


        // Executing CREATE TABLE
        db.execSQL(CREATE_TABLEMainSection);
        // No table references another, so the order of these statements carries no constraint.
        db.execSQL(CREATE_TABLE_MenuCategory);
        db.execSQL(CREATE_TABLE_ITEMList);
        db.execSQL(CREATE_TABLE_Cart);
        db.execSQL(CREATE_TABLECity);
        db.execSQL(CREATE_TABLEArea);
        db.execSQL(CREATE_TABLE_Cartcomp);
        db.execSQL(CREATE_TABLETimeslot);
        db.execSQL(CREATE_TABLETimeslotrest);
        db.execSQL(CREATE_TABLENotification);
    }

    /**
     * Runs whenever DATABASE_VERSION is higher than the stored version. It drops every table
     * whatever the old and new numbers are, then rebuilds them. Cart contents and notifications
     * are lost along with the cached catalog.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TableMainSection);
        db.execSQL("DROP TABLE IF EXISTS " + TableMenuCategory);
        db.execSQL("DROP TABLE IF EXISTS " + TableItemList);
        db.execSQL("DROP TABLE IF EXISTS " + TableCart);
        db.execSQL("DROP TABLE IF EXISTS " + Tablecity);
        db.execSQL("DROP TABLE IF EXISTS " + Tablearea);
        db.execSQL("DROP TABLE IF EXISTS " + Tabletimeslot);
        db.execSQL("DROP TABLE IF EXISTS " + Tabletimeslotrest);
        db.execSQL("DROP TABLE IF EXISTS " + TableNotification);
        // The complementary cart table is dropped last, and since the drops are independent any
        // order works. IF EXISTS keeps a missing table from failing the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TableCartcomplementory);

        // Create tables again
        onCreate(db);
    }


    //============================================= Inserting Into database start ============================================

    public String Inserttimeslot(JSONArray jarrtimeslot, String update) {
        // The result is the string "1" after all rows are written and "0" when any step throws.
        // Rows written before the failure remain, because no transaction wraps the loop.
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        // update must not be null. Only the exact text "true" clears the table first, and any
        // other value merges with the existing rows.
        if (update.equals("true")) {
            DeleteAllServiceTabelWise(Tabletimeslot);
            // DeleteAllServiceTabelWise closes the database it used, so a fresh handle is taken
            // before inserting.
            db = this.getWritableDatabase();
        }
        try {
            for (int i = 0; i < jarrtimeslot.length(); i++) {
                JSONObject jobdata = jarrtimeslot.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_timeslot, jobdata.getString("time_slot").replaceAll("'", "'"));
                values.put(Key_dateslot, "");
                // Example: a timestart of "900" is stored as the integer 900. A non-numeric value
                // throws here and jumps to the catch, returning "0".
                values.put(Key_starttime, Integer.parseInt(jobdata.getString("timestart")));
                values.put(Key_endtime, Integer.parseInt(jobdata.getString("timeend")));
                values.put(Key_timeslotid, jobdata.getString("timeslotid"));
                // Upsert keyed on timeslotid. A new id inserts a row and an existing id overwrites
                // that row's label and times.
                if (CheckExisttimeslot(jobdata.getString("timeslotid")) == 0) {
                    db.insert(Tabletimeslot, null, values);
                } else {
                    db.update(Tabletimeslot, values, Key_timeslotid + "=?", new String[]{jobdata.getString("timeslotid")});
                }
            }
            result = "1";
        } catch (Exception e) {
            // On failure it returns before db.close, so the handle stays open.
            return result;
        }
        db.close();
        return result;
    }

    /**
     * Same flow as Inserttimeslot but writes the second slot table, with the clearing step inside
     * the try.
     */
    public String Inserttimeslotrest(JSONArray jarrtimeslot, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (update.equals("true")) {
                // Clears the whole table when update is "true", so the array becomes the complete
                // slot list.
                DeleteAllServiceTabelWise(Tabletimeslotrest);
            }
            for (int i = 0; i < jarrtimeslot.length(); i++) {
                JSONObject jobdata = jarrtimeslot.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_timeslot, jobdata.getString("time_slot"));
                values.put(Key_dateslot, "");
                values.put(Key_starttime, Integer.parseInt(jobdata.getString("timestart")));
                values.put(Key_endtime, Integer.parseInt(jobdata.getString("timeend")));
                values.put(Key_timeslotid, jobdata.getString("timeslotid"));
                // Upsert keyed on timeslotid in the second slot table.
                if (CheckExisttimeslotrest(jobdata.getString("timeslotid")) == 0) {
                    db.insert(Tabletimeslotrest, null, values);
                } else {
                    db.update(Tabletimeslotrest, values, Key_timeslotid + "=?", new String[]{jobdata.getString("timeslotid")});
                }
            }
            // Reached only after every array element has been written.
            result = "1";
        } catch (Exception e) {
            return result;
        }
        db.close();
        return result;
    }

    /**
     * Replaces the whole city table with the given array and returns "1" on success or "0" on any
     * exception.
     */
    public String InsertCity(JSONArray jarrdata, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The table is emptied on every call, so afterwards it holds exactly the cities in
            // this array.
            db.execSQL(" delete from " + Tablecity);
            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_city_id, jobdata.getString("city_id"));
                values.put(Key_city_name, jobdata.getString("city_name").replaceAll("'", "'"));
                values.put(Key_city_state, jobdata.getString("city_state").replaceAll("'", "'"));
                // Every stored city is given status "1", regardless of the input.
                values.put(Key_status, "1");
                // Because the table was just emptied, the update branch runs only when the array
                // repeats a city_id. The later entry then overwrites the earlier one.
                if (CheckExistCity(jobdata.getString("city_id")) == 0) {
                    db.insert(Tablecity, null, values);
                } else {
                    db.update(Tablecity, values, Key_city_id + "=?", new String[]{jobdata.getString("city_id")});
                }
            }
            // Closed only on the success path. An exception skips straight to the return of "0".
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Replaces all areas with the given array, mapping the server keys area_status and sno onto
     * the status and area_sno columns.
     */
    public String InsertArea(JSONArray jarrdata, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Emptied first, so areas missing from the array are gone after the call.
            db.execSQL(" delete from " + Tablearea);
            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_area_id, jobdata.getString("area_id"));
                values.put(Key_city_id, jobdata.getString("city_id"));
                values.put(Key_area_name, jobdata.getString("area_name").replaceAll("'", "'"));
                values.put(Key_areapincode, jobdata.getString("areapincode"));
                values.put(Key_areadeliverycharge, jobdata.getString("areadeliverycharge"));
                values.put(Key_areaaddate, jobdata.getString("areaaddate"));
                values.put(Key_status, jobdata.getString("area_status"));
                // sno is stored for ordering and drives the ASC sort in getArea.
                values.put(Key_area_sno, jobdata.getString("sno"));
                // As in InsertCity, the update branch applies only to an area_id repeated within
                // this array.
                if (CheckExistArea(jobdata.getString("area_id")) == 0) {
                    db.insert(Tablearea, null, values);
                } else {
                    db.update(Tablearea, values, Key_area_id + "=?", new String[]{jobdata.getString("area_id")});
                }
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Stores one incoming notification as unread. It returns "1" both when a row is added and when
     * the message already exists and nothing is written.
     */
    public String InsertNotificaiton(String title, String message, String imageurl, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        String result = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_nottitle, title.replaceAll("'", "'"));
            values.put(Key_notmessage, message.replaceAll("'", "'"));
            values.put(Key_notimage, imageurl.replaceAll("'", "'"));
            values.put(Key_nottype, type);
            // New rows start unread, and getNotification switches them to "true".
            values.put(Key_notstatus, "false");
            // Duplicates are detected by message text only, so a notification that differs only in
            // title, image or type is dropped.
            if (CheckExistnot(message) == 0) {
                db.insert(TableNotification, null, values);
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Closes this helper and removes the database file. The next getWritableDatabase or
     * getReadableDatabase call on any helper for this name creates a new file and runs onCreate.
     */
    public void deletedatabase() {
        close();
        context.deleteDatabase(DATABASE_NAME);
        new DatabaseHandlershiv(context);
    }

    /**
     * Loads catalog sections from JSON and returns "1" on success or "0" on any exception, with no
     * rollback of rows already written.
     */
    public String InsertMainSection(JSONArray jarrdata, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Only the exact text "true" wipes the section table. Any other value merges the array
            // into the existing rows.
            if (update.equals("true"))
                DeleteAllServiceTabelWise(TableMainSection);
            // Taken again unconditionally because the delete above may have closed the earlier
            // handle.
            db = this.getWritableDatabase();

            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_id, jobdata.getString("id"));
                values.put(Key_title, jobdata.getString("title").replaceAll("'", "'"));
                // The server's section_items value is kept in the imgname column and comes back
                // from getMainSection under imgname.
                values.put(Key_imgname, jobdata.getString("section_items").replaceAll("'", "'"));
                values.put(Key_imgurl, jobdata.getString("imgurl").replaceAll("'", "'"));
                values.put(Key_imgurlslide, jobdata.getString("imgurlslide").replaceAll("'", "'"));
                // Upsert keyed on the server id. Existing sections get their title and images
                // replaced.
                if (CheckExistMainSection(jobdata.getString("id")) == 0) {
                    db.insert(TableMainSection, null, values);
                } else {
                    db.update(TableMainSection, values, Key_id + "=?", new String[]{jobdata.getString("id")});
                }
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Loads sub-categories, each linked to a section by section_id, with the same
     * clear-then-upsert flow as InsertMainSection.
     */
    public String InsertSubCategory(JSONArray jarrdata, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (update.equals("true"))
                DeleteAllServiceTabelWise(TableMenuCategory);
            db = this.getWritableDatabase();

            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_id, jobdata.getString("id"));
                values.put(Key_title, jobdata.getString("title").replaceAll("'", "'"));
                values.put(Key_section_id, jobdata.getString("section_id"));
                // parent_category is copied as text, and no lookup checks that it names an
                // existing row.
                values.put(Key_parent_category, jobdata.getString("parent_category"));
                // ===========================Image===============================
                values.put(Key_imgurl, jobdata.getString("imgurl").replaceAll("'", "'"));
                values.put(Key_imgname, jobdata.getString("imgname").replaceAll("'", "'"));
                // The upsert key is the sub-category's own id, not its section.
                if (CheckExistsubcategory(jobdata.getString("id")) == 0) {
                    db.insert(TableMenuCategory, null, values);
                } else {
                    db.update(TableMenuCategory, values, Key_id + "=?", new String[]{jobdata.getString("id")});
                }
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Loads catalog items with the same clear-then-upsert flow. A missing required key such as
     * offer_price throws a JSONException and returns "0".
     */
    public String InsertItemlist(JSONArray jarrdata, String update) {
        String result = "0";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            if (update.equals("true"))
                DeleteAllServiceTabelWise(TableItemList);
            db = this.getWritableDatabase();

            for (int i = 0; i < jarrdata.length(); i++) {
                JSONObject jobdata = jarrdata.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(Key_id, jobdata.getString("id"));
                values.put(Key_menu_item_name, jobdata.getString("menu_item_name").replaceAll("'", "'"));
                values.put(Key_section_id, jobdata.getString("section_id"));
                values.put(Key_category_id, jobdata.getString("category_id"));
                // Server key imageurl fills the imgurl column and image fills imgname, which
                // differs from the key names used for sections.
                values.put(Key_imgurl, jobdata.getString("imageurl").replaceAll("'", "'"));
                values.put(Key_imgname, jobdata.getString("image").replaceAll("'", "'"));
                values.put(Key_price_rate, jobdata.getString("price_rate"));
                values.put(Key_description, jobdata.getString("description").replaceAll("'", "'"));
                values.put(Key_offer_price, jobdata.getString("offer_price"));
                values.put(Key_recipetype, jobdata.getString("recipetype"));
                values.put(Key_recipedeatails, jobdata.getString("recipedeatails"));
                // Items without an item_status key are stored as "true" and so are returned by
                // getItem, getItemSectionwise and getItemAll.
                if (jobdata.has("item_status")) {
                    values.put(Key_item_status, jobdata.getString("item_status"));
                } else {
                    values.put(Key_item_status, "true");
                }
                // Upsert keyed on item id. A re-sent item overwrites its price, status and recipe
                // fields in place.
                if (CheckExistitem(jobdata.getString("id")) == 0) {
                    db.insert(TableItemList, null, values);
                } else {
                    db.update(TableItemList, values, Key_id + "=?", new String[]{jobdata.getString("id")});
                }
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Adds or replaces one entry in the complementary cart. The quantity given replaces any
     * earlier one and is not added to it.
     */
    public String InsertCartComp(String id, String menu_item_name, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        String result = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_id, id);
            values.put(Key_menu_item_name, menu_item_name.replaceAll("'", "'"));
            values.put(Key_qty, qty);
            // If the id is already present its name and quantity are overwritten, so a cart never
            // holds two rows for one id.
            if (CheckExistitemComp(id) == 0) {
                db.insert(TableCartcomplementory, null, values);
            } else {
                db.update(TableCartcomplementory, values, Key_id + "=?", new String[]{id});
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Writes one item into the main cart with the caller's quantity and payable price. An existing
     * row for the same id is overwritten, so quantities are set, not added. Returns "1" or "0".
     */
    public String InsertItemCart(String id, String menu_item_name, String section_id,
                                 String category_id, String imageurl, String image, String price_rate,
                                 String description, String offer_price, String qty, String payableprice) {
        SQLiteDatabase db = this.getWritableDatabase();
        String result = "0";
        try {
            ContentValues values = new ContentValues();
            values.put(Key_id, id);
            values.put(Key_menu_item_name, menu_item_name.replaceAll("'", "'"));
            values.put(Key_section_id, section_id);
            values.put(Key_category_id, category_id);
            values.put(Key_imgurl, imageurl.replaceAll("'", "'"));
            values.put(Key_imgname, image.replaceAll("'", "'"));
            values.put(Key_price_rate, price_rate);
            values.put(Key_description, description.replaceAll("'", "'"));
            values.put(Key_offer_price, offer_price);
            values.put(Key_qty, qty);
            // Stored unparsed, but getTotalAmount later needs it to be a whole number or the text
            // "null".
            values.put(Key_payableprice, payableprice);
            // The existence check and the write are separate statements with no transaction around
            // them.
            if (CheckExistitemCart(id) == 0) {
                db.insert(TableCart, null, values);
            } else {
                db.update(TableCart, values, Key_id + "=?", new String[]{id});
            }
            db.close();
            result = "1";
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns every stored city as maps with colid, city_id, city_name and city_state. It never
     * returns an empty list.
     */
    public ArrayList<HashMap<String, String>> getcity() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + Tablecity;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty for the fallback below.
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String city_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_city_id));
                String city_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_city_name));
                String city_state = cursor.getString(cursor.getColumnIndexOrThrow(Key_city_state));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("city_id", city_id);
                NumberHashMap.put("city_name", city_name);
                NumberHashMap.put("city_state", city_state);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Fallback city when the table is empty
        if(setNUmberArraylist.size() <= 0){
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            // This row is added only when the query found nothing, so a populated table never
            // includes it.
            NumberHashMap.put("colid","1");
            NumberHashMap.put("city_id","1");
            NumberHashMap.put("city_name","Allahabad");
            NumberHashMap.put("city_state","UP");
            setNUmberArraylist.add(NumberHashMap);
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Returns areas ordered by area_sno ascending. The cityid "0" means every area, and any other
     * value filters on city_id. An empty list is returned as is, with no placeholder.
     */
    public ArrayList<HashMap<String, String>> getArea(String cityid) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();

        String selectQueryr = "Select * from " + Tablearea + " where " + Key_city_id + " = ? " +
                "ORDER BY " + Key_area_sno + " ASC";

        String selectQuery = "";
        String[] selectionArgs = null;
        // cityid must not be null, since equals is called on it directly.
        if (cityid.equals("0")) {
            selectQuery = "Select * from " + Tablearea +
                    " ORDER BY " + Key_area_sno + " ASC";
        } else {
            selectQuery = "Select * from " + Tablearea + " where " + Key_city_id + " = ? " +
                    "ORDER BY " + Key_area_sno + " ASC";
            // The city id is bound as a parameter and compared as text with the TEXT city_id
            // column. Example: "5" matches rows stored with city_id "5".
            selectionArgs = new String[]{cityid};
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String area_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_area_id));
                String city_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_city_id));
                String area_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_area_name));
                String areadeliverycharge = cursor.getString(cursor.getColumnIndexOrThrow(Key_areadeliverycharge));
                String areaaddate = cursor.getString(cursor.getColumnIndexOrThrow(Key_areaaddate));
                String status = cursor.getString(cursor.getColumnIndexOrThrow(Key_status));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("area_id", area_id);
                NumberHashMap.put("city_id", city_id);
                NumberHashMap.put("area_name", area_name);
                NumberHashMap.put("areadeliverycharge", areadeliverycharge);
                NumberHashMap.put("areaaddate", areaaddate);
                NumberHashMap.put("status", status);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }

        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Returns slots from the first slot table whose starttime is at least the given value, in
     * storage order. Example: with rows starting at 1100, 1200 and 1300, an argument of 1200
     * yields the last two.
     */
    public ArrayList<HashMap<String, String>> gettimeslot(int starttime) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        // starttime is an int, so it is concatenated as a number and compared numerically with the
        // INTEGER column.
        String selectQuery = "Select * from " + Tabletimeslot
                + " where " + Key_starttime + " >= " + starttime;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String dateslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String timeslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String starttimes = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtims = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("dateslot", dateslot);
                NumberHashMap.put("timeslot", timeslot);
                NumberHashMap.put("timeslotid", timeslotid);
                NumberHashMap.put("starttime", starttimes);
                NumberHashMap.put("endtime", endtims);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }

        // When nothing qualifies, one placeholder with timeslotid "0" and the label To Day N/A is
        // returned instead of an empty list.
        if (setNUmberArraylist.size() < 1) {
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            NumberHashMap.put("colid", "0");
            NumberHashMap.put("dateslot", "");
            NumberHashMap.put("timeslot", "To Day N/A");
            NumberHashMap.put("timeslotid", "0");
            NumberHashMap.put("starttime", "");
            NumberHashMap.put("endtime", "");
            setNUmberArraylist.add(NumberHashMap);
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Same filter and placeholder as gettimeslot but reads the second slot table.
     */
    public ArrayList<HashMap<String, String>> gettimeslotrest(int starttime) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        // Numeric comparison on the INTEGER starttime column, as in gettimeslot.
        String selectQuery = "Select * from " + Tabletimeslotrest + " where " + Key_starttime + " >= " + starttime;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String dateslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String timeslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String starttimes = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtims = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("dateslot", dateslot);
                NumberHashMap.put("timeslot", timeslot);
                NumberHashMap.put("timeslotid", timeslotid);
                NumberHashMap.put("starttime", starttimes);
                NumberHashMap.put("endtime", endtims);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        // The placeholder keeps the caller's list non-empty, and its timeslotid of "0" marks it
        // apart from real slots.
        if (setNUmberArraylist.size() < 1) {
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            NumberHashMap.put("colid", "0");
            NumberHashMap.put("dateslot", "");
            NumberHashMap.put("timeslot", "To Day N/A");
            NumberHashMap.put("timeslotid", "0");
            NumberHashMap.put("starttime", "");
            NumberHashMap.put("endtime", "");
            setNUmberArraylist.add(NumberHashMap);
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Returns every row of the first slot table with no time filter. An empty table gives one
     * placeholder labelled Time-slot N/A.
     */
    public ArrayList<HashMap<String, String>> gettimeslotall() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + Tabletimeslot;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String dateslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String timeslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String starttimes = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtims = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("dateslot", dateslot);
                NumberHashMap.put("timeslot", timeslot);
                NumberHashMap.put("timeslotid", timeslotid);
                NumberHashMap.put("starttime", starttimes);
                NumberHashMap.put("endtime", endtims);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());

        // The printout above runs before the placeholder is added, so the log shows the real rows
        // only.
        if (setNUmberArraylist.size() < 1) {
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            NumberHashMap.put("colid", "0");
            NumberHashMap.put("dateslot", "");
            NumberHashMap.put("timeslot", "Time-slot N/A");
            NumberHashMap.put("timeslotid", "0");
            NumberHashMap.put("starttime", "");
            NumberHashMap.put("endtime", "");
            setNUmberArraylist.add(NumberHashMap);
        }
        return setNUmberArraylist;
    }

    /**
     * Unfiltered read of the second slot table, with the same Time-slot N/A placeholder when it is
     * empty.
     */
    public ArrayList<HashMap<String, String>> gettimeslotallrest() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + Tabletimeslotrest;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String dateslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_dateslot));
                String timeslot = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslot));
                String starttimes = cursor.getString(cursor.getColumnIndexOrThrow(Key_starttime));
                String endtims = cursor.getString(cursor.getColumnIndexOrThrow(Key_endtime));
                String timeslotid = cursor.getString(cursor.getColumnIndexOrThrow(Key_timeslotid));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("dateslot", dateslot);
                NumberHashMap.put("timeslot", timeslot);
                NumberHashMap.put("timeslotid", timeslotid);
                NumberHashMap.put("starttime", starttimes);
                NumberHashMap.put("endtime", endtims);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());

        // The placeholder has colid and timeslotid "0" and empty times, like the other slot
        // getters.
        if (setNUmberArraylist.size() < 1) {
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            NumberHashMap.put("colid", "0");
            NumberHashMap.put("dateslot", "");
            NumberHashMap.put("timeslot", "Time-slot N/A");
            NumberHashMap.put("timeslotid", "0");
            NumberHashMap.put("starttime", "");
            NumberHashMap.put("endtime", "");
            setNUmberArraylist.add(NumberHashMap);
        }
        return setNUmberArraylist;
    }

    /**
     * Returns every cached section with id, title, imgname, imgurl and imgurlslide in storage
     * order. An empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> getMainSection() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();

        String selectQuery = "Select * from " + TableMainSection;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(Key_title));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgurlslide = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurlslide));

                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("title", title);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgurlslide", imgurlslide);

                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Builds five fixed section maps without touching the database. colid and id are the index 0
     * to 4, and title, imgname and imgurl all hold the same label.
     */
    public ArrayList<HashMap<String, String>> getMainSectionStatic() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();

        String[] arrcat = {"THALIS", "BREAKFAST", "COMBOS", "DAL & SABJI", "RICE AND BIRYANI"};

        // Example: index 2 yields colid "2", id "2" and the label COMBOS in three keys. No
        // imgurlslide key is set here.
        for (int i = 0; i < arrcat.length; i++) {
            HashMap<String, String> NumberHashMap = new HashMap<String, String>();
            String city_colid = "" + i;
            String id = "" + i;
            String title = arrcat[i];
            String imgname = arrcat[i];
            String imgurl = arrcat[i];

            NumberHashMap.put("colid", city_colid);
            NumberHashMap.put("id", id);
            NumberHashMap.put("title", title);
            NumberHashMap.put("imgname", imgname);
            NumberHashMap.put("imgurl", imgurl);

            setNUmberArraylist.add(NumberHashMap);
        }

        return setNUmberArraylist;
    }

    /**
     * Returns all notifications newest first, ordered by colid descending, and marks each one read
     * as a side effect of reading it.
     */
    public ArrayList<HashMap<String, String>> getNotification() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();

        // colid is autoincrement, so DESC order puts the most recently inserted notification
        // first.
        String selectQuery = "Select * from " + TableNotification
                + " ORDER BY " + Key_colid + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String notimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_notimage));
                String notmessage = cursor.getString(cursor.getColumnIndexOrThrow(Key_notmessage));
                String nottitle = cursor.getString(cursor.getColumnIndexOrThrow(Key_nottitle));
                String nottype = cursor.getString(cursor.getColumnIndexOrThrow(Key_nottype));
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                // mark as read
                updatNot(colid, "true");
                NumberHashMap.put("not_image", notimage);
                NumberHashMap.put("not_message", notmessage);
                NumberHashMap.put("not_title", nottitle);
                NumberHashMap.put("not_type", nottype);
                NumberHashMap.put("colid", colid);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Appends every cached section to the caller's list, sorted by title, and returns that same
     * list object. The items added carry searchtype "R", colid, section_id and section_title.
     */
    public ArrayList<HashMap<String, String>> getMainSectionrestaurantSearch(ArrayList<HashMap<String, String>> arrlist) {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + TableMainSection
                + " Order by " + Key_title;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String section_title = cursor.getString(cursor.getColumnIndexOrThrow(Key_title));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String imgurlslide = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurlslide));
                // The searchtype value "R" is the same tag getItemAllSearch puts on items, so
                // mixed lists cannot be told apart by this key alone.
                NumberHashMap.put("searchtype", "R");
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("section_id", section_id);
                NumberHashMap.put("section_title", section_title);
                arrlist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }

        System.out.println("getArraylist " + arrlist.toString());
        return arrlist;
    }

    /**
     * Returns sub-categories for one section, or all of them when section_id is "0". The rows come
     * in storage order.
     */
    public ArrayList<HashMap<String, String>> getSubMenu(String section_id) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQueryr = "Select * from " + TableMenuCategory +
                " where " + Key_section_id + " = ?";
        String selectQuery = "";
        String[] selectionArgs = null;
        // section_id must not be null, because equals is called on it directly.
        if (section_id.equals("0")) {
            selectQuery = "Select * from " + TableMenuCategory;
        } else {
            selectQuery = "Select * from " + TableMenuCategory + " where " + Key_section_id + " = ?";
            // The section id is bound as text and compared with the TEXT section_id column.
            selectionArgs = new String[]{section_id};
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(Key_title));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String parent_category = cursor.getString(cursor.getColumnIndexOrThrow(Key_parent_category));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("title", title);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("parent_category", parent_category);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Returns every item row as a map of ten fields, with no item_status filter, so hidden items
     * are included. It returns the rows, not a number.
     */
    public ArrayList<HashMap<String, String>> getItemcount() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + TableItemList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }

        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;

    }

    /**
     * Takes a comma-separated list of item ids and returns "true" when at least one of them is in
     * the main cart, otherwise "false".
     */
    public String getCheckpromo(String ids) {
        JSONArray ItemJsonArr = new JSONArray();
        String result = "falsee";
        // Example: "3,7" with only item 7 in the cart gives "false" after 3 and then "true" after
        // 7. A string of only commas splits into no pieces, so the loop never runs and the initial
        // value is returned.
        String[] idsarr = ids.split(",");
        for (int i = 0; i < idsarr.length; i++) {
            String selectQuery = "Select * from " + TableCart + " Where " + Key_id + "=?";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{idsarr[i]});
            // Once result is "true" neither branch changes it, so later misses cannot undo an
            // earlier match.
            if (cursor.getCount() > 0) {
                if (!result.equals("true")) {
                    result = "true";
                }
            } else {
                if (!result.equals("true")) {
                    result = "false";
                }
            }
            cursor.close();
        }
        System.out.println("getArraylist " + result.toString());
        return result;
    }

    /**
     * Returns active items, those with item_status "true", that match both section_id and
     * category_id. Each map has thirteen keys, including recipe data and status.
     */
    public ArrayList<HashMap<String, String>> getItem(String section_id, String category_id) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        // The status is bound as a parameter, so only the exact text "true" matches and values
        // such as "TRUE" do not.
        String status = "true";
        String selectQuery = "Select * from " + TableItemList
                + " where " + Key_section_id + " = ? and "
                + Key_category_id + " = ? and "
                + Key_item_status + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{section_id, category_id, status});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                String item_status = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_status));
                String recipetype = cursor.getString(cursor.getColumnIndexOrThrow(Key_recipetype));
                String recipedeatails = cursor.getString(cursor.getColumnIndexOrThrow(Key_recipedeatails));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                NumberHashMap.put("recipetype", recipetype);
                NumberHashMap.put("recipedeatails", recipedeatails);
                NumberHashMap.put("item_status", item_status);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        // Among the item getters, only this one closes its cursor after reading.
        cursor.close();
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Like getItem but filters on section only, so active items from every category in the section
     * are returned.
     */
    public ArrayList<HashMap<String, String>> getItemSectionwise(String section_id) {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        // Items whose status is not exactly "true" are left out.
        String status = "true";

        String selectQuery = "Select * from " + TableItemList
                + " where " + Key_section_id + " = ? and "
                + Key_item_status + " = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{section_id, status});
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                String item_status = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_status));
                String recipetype = cursor.getString(cursor.getColumnIndexOrThrow(Key_recipetype));
                String recipedeatails = cursor.getString(cursor.getColumnIndexOrThrow(Key_recipedeatails));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                NumberHashMap.put("recipetype", recipetype);
                NumberHashMap.put("recipedeatails", recipedeatails);
                NumberHashMap.put("item_status", item_status);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Counts every item row, active or not, by loading the full result and reading getCount.
     */
    public int FoodItemCount() {
        String selectQuery = "Select * from " + TableItemList;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;

    }

    /**
     * Row count of the section table, returned as a decimal string such as "4".
     */
    public String FoodsectionCount() {
        String selectQuery = "Select * from " + TableMainSection;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);

    }

    /**
     * Row count of the sub-category table as a string. An empty table gives "0".
     */
    public String FoodcategoryCount() {
        String selectQuery = "Select * from " + TableMenuCategory;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);

    }

    /**
     * Returns every active item with ten fields, leaving out the recipe and status keys that
     * getItem includes.
     */
    public ArrayList<HashMap<String, String>> getItemAll() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String status = "true";
        // The status literal is written into the SQL text rather than bound, with the same effect
        // since it is a fixed constant.
        String selectQuery = "Select * from " + TableItemList
                + " where " + Key_item_status + " = '" + status + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Appends every active item to the caller's list with searchtype "R" and returns the same
     * list, so one list can collect both sections and items.
     */
    public ArrayList<HashMap<String, String>> getItemAllSearch(ArrayList<HashMap<String, String>> arrlist) {
        JSONArray ItemJsonArr = new JSONArray();
        String status = "true";
        String selectQuery = "Select * from " + TableItemList
                + " where " + Key_item_status + " = '" + status + "'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                // Items share the "R" tag with sections from getMainSectionrestaurantSearch, but
                // only items carry menu_item_name and price keys.
                NumberHashMap.put("searchtype", "R");
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                arrlist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + arrlist.toString());
        return arrlist;
    }

    /**
     * Returns all main cart rows with their stored quantity and payable price, still as text, in
     * storage order.
     */
    public ArrayList<HashMap<String, String>> getItemCart() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + TableCart;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                String payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
                NumberHashMap.put("colid", city_colid);
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("section_id", section_ids);
                NumberHashMap.put("category_id", category_ids);
                NumberHashMap.put("imgurl", imgurl);
                NumberHashMap.put("imgname", imgname);
                NumberHashMap.put("price_rate", price_rate);
                NumberHashMap.put("description", description);
                NumberHashMap.put("offer_price", offer_price);
                NumberHashMap.put("qty", qty);
                NumberHashMap.put("payableprice", payableprice);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Returns id, menu_item_name and qty for each complementary cart row, with no price data.
     */
    public ArrayList<HashMap<String, String>> getItemCompcart() {
        JSONArray ItemJsonArr = new JSONArray();
        ArrayList<HashMap<String, String>> setNUmberArraylist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "Select * from " + TableCartcomplementory;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                NumberHashMap.put("id", id);
                NumberHashMap.put("menu_item_name", menu_item_name);
                NumberHashMap.put("qty", qty);
                setNUmberArraylist.add(NumberHashMap);
            } while (cursor.moveToNext());
        }
        System.out.println("getArraylist " + setNUmberArraylist.toString());
        return setNUmberArraylist;
    }

    /**
     * Sums quantity times unit price over the main cart and returns the integer total as a string.
     * An empty cart gives "0".
     */
    public String getTotalAmount() {
        JSONArray ItemJsonArr = new JSONArray();
        int totalamount = 0;
        String selectQuery = "Select * from " + TableCart;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                String payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
                String pricerate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));

                // Both SQL NULL and the literal text "null" count as no payable price, and the
                // regular rate is used for that row instead.
                if (payableprice != null && !payableprice.equals("null")) {
                    // Example: qty "2" at payable "50" plus qty "1" with payable "null" and rate
                    // "30" gives 2*50 + 1*30 = 130. Any value that is not a whole number makes
                    // parseInt throw.
                    totalamount = totalamount + Integer.parseInt(qty) * Integer.parseInt(payableprice);
                } else {
                    totalamount = totalamount + Integer.parseInt(qty) * Integer.parseInt(pricerate);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        System.out.println("Total Amount " + String.valueOf(totalamount));
        return String.valueOf(totalamount);
    }

    /**
     * Returns the stored quantity text for one cart item, or "0" when the id is not in the cart.
     * If several rows matched, the last one read would win.
     */
    public String getItemQtybyId(String id) {
        JSONArray ItemJsonArr = new JSONArray();
        double totalamount = 0;
        String selectQuery = "Select * from " + TableCart + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        String qty = "0";
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String idget = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                String payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
                // This product only feeds the log line below, and the method returns qty alone.
                totalamount = totalamount + (Double.valueOf(qty) * Double.valueOf(payableprice));

            } while (cursor.moveToNext());
        }
        System.out.println("Total Amount " + String.valueOf(totalamount));
        return qty;
    }

    /**
     * Returns the quantity of one complementary cart entry, or "0" when it is absent. No price is
     * involved.
     */
    public String getcompcartQtybyId(String id) {
        JSONArray ItemJsonArr = new JSONArray();
        double totalamount = 0;
        String selectQuery = "Select * from " + TableCartcomplementory + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        // Default returned when the cursor has no rows.
        String qty = "0";
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String idget = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));

            } while (cursor.moveToNext());
        }
        System.out.println("Total Amount " + String.valueOf(totalamount));
        return qty;
    }

    /**
     * Re-adds a previously ordered item to the main cart by looking it up in the active catalog.
     * Items that are missing or not "true" are skipped without any signal to the caller.
     */
    public void AddtocartRebookR(String itemid, String itemqty) {
        String status = "true";
        String selectQuery = "Select * from " + TableItemList
                + " where " + Key_id + " = ? and "
                + Key_item_status + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{itemid, status});
        // getCount is 0 for an unknown or hidden id, so nothing is written in that case.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                    String menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                    String section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
                    String category_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
                    String imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgurl));
                    String imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imgname));
                    String price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_price_rate));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(Key_description));
                    String offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_offer_price));
                    String item_status = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_status));
                    // Offer price is used when set, otherwise the regular rate
                    String payableprice = "";
                    // Example: offer "80" with rate "100" gives a payable price of 80. An offer of
                    // "0", "" or "null" falls back to 100.
                    if (!offer_price.equals("") && !offer_price.equals("null") && !offer_price.equals("0")) {
                        payableprice = offer_price;
                    } else {
                        payableprice = price_rate;
                    }

                    // InsertItemCart overwrites any existing cart row for this id, so the given
                    // itemqty becomes the quantity rather than being added to it.
                    InsertItemCart(id, menu_item_name, section_ids, category_ids,
                            imgurl, imgname, price_rate, description,
                            offer_price, String.valueOf(itemqty), payableprice);

                } while (cursor.moveToNext());
            }
        }
    }

    //=============== ============================Delete data from database start ===================================================

    public void DeleteAllServiceTabelWise(String tablename) {
        // Deletes every row of the named table and closes the database. Callers pass one of the
        // table constants, and anyone holding a handle must fetch it again afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(" delete from " + tablename);
        db.close();
    }

    /**
     * Deletes one notification by its local colid. Returns 1 when the statement runs, even if no
     * row matched, and 0 when it throws.
     */
    public int DeleteOneNotification(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableNotification + " where " + Key_colid + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Deletes main sections whose server id equals the argument. It returns 1 even when nothing
     * matched.
     */
    public int DeleteOneMainSection(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableMainSection + " where " + Key_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Removes an item from the main cart by item id. A missing id still reports 1.
     */
    public int DeleteOneCart(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableCart + " where " + Key_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Removes one complementary cart entry by id and returns 1 unless execSQL throws.
     */
    public int DeleteOneCartComp(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableCartcomplementory + " where " + Key_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Deletes sub-categories with the given id. Items that point at them are left untouched.
     */
    public int DeleteOneMenucategory(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableMenuCategory + " where " + Key_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Deletes an item from the catalog cache by id. Cart rows for the same id remain.
     */
    public int DeleteOneItem(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + TableItemList + " where " + Key_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    /**
     * Deletes an area by area_id rather than colid, and returns 1 unless the statement throws.
     */
    public int DeleteOneArea(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = 0;
        try {
            db.execSQL(" delete from " + Tablearea + " where " + Key_area_id + " = ?", new Object[]{id});
            status = 1;
            db.close();
        } catch (Exception e) {
            status = 0;
        }
        return status;
    }

    //=============== ============================Delete data from database end ===================================================

    //==================================Check Data Existing in data base =================================================================

    public int CheckExistMainSection(String id) {
        // Returns 1 when at least one section row has this server id, otherwise 0. The Insert
        // methods use it to choose between insert and update.
        int status = 0;
        String Query = "Select * from " + TableMainSection + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks the city table by city_id. InsertCity calls it after emptying the table, so it only
     * finds ids added earlier in the same array.
     */
    public int CheckExistCity(String id) {
        int status = 0;
        String Query = "Select * from " + Tablecity + " where " + Key_city_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Looks up the first slot table by timeslotid, with the id passed as text and compared against
     * the INTEGER column.
     */
    public int CheckExisttimeslot(String time) {
        int status = 0;
        String Query = "Select * from " + Tabletimeslot + " where " + Key_timeslotid + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{time});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Same check as CheckExisttimeslot, against the second slot table.
     */
    public int CheckExisttimeslotrest(String time) {
        int status = 0;
        String Query = "Select * from " + Tabletimeslotrest + " where " + Key_timeslotid + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{time});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Returns 1 when any main cart row has the given section_id, otherwise 0.
     */
    public int CheckExistbreadkfast(String id) {
        int status = 0;
        String Query = "Select * from " + TableCart + " where " + Key_section_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Matches notifications by exact message text. String.valueOf turns a null message into the
     * text "null" instead of throwing.
     */
    public int CheckExistnot(String message) {
        int status = 0;
        String Query = "Select * from " + TableNotification + " where " + Key_notmessage + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(message)});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks the area table by area_id and returns 1 or 0. It closes the cursor on both branches.
     */
    public int CheckExistArea(String id) {
        int status = 0;
        String Query = "Select * from " + Tablearea + " where " + Key_area_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks whether an item id is already cached, before InsertItemlist decides between insert
     * and update.
     */
    public int CheckExistitem(String id) {
        int status = 0;
        String Query = "Select * from " + TableItemList + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks whether an item id is already in the main cart, before InsertItemCart decides between
     * insert and update.
     */
    public int CheckExistitemCart(String id) {
        int status = 0;
        String Query = "Select * from " + TableCart + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks the complementary cart for the id before InsertCartComp writes.
     */
    public int CheckExistitemComp(String id) {
        int status = 0;
        String Query = "Select * from " + TableCartcomplementory + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }

    /**
     * Checks the sub-category table by its own id, not by section.
     */
    public int CheckExistsubcategory(String id) {
        int status = 0;
        String Query = "Select * from " + TableMenuCategory + " where " + Key_id + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{id});
        if (cursor.getCount() > 0) {
            status = 1;
            cursor.close();
        } else {
            status = 0;
            cursor.close();
        }
        return status;
    }
    //================Check Data Existing in data base end =================================================================

    //================Update Data Existing in data base start =================================================================
    public void updatCart(String id, String Price, String offerprice, String qty, String payableprice) {
        // Overwrites the price, offer, quantity and payable price of an existing cart row. An id
        // not in the cart changes nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_price_rate, Price);
        cv.put(Key_offer_price, offerprice);
        cv.put(Key_qty, qty);
        cv.put(Key_payableprice, payableprice);
        db.update(TableCart, cv, Key_id + "=?", new String[]{id});
        db.close();
    }

    /**
     * Sets the quantity of an existing complementary cart entry. Missing ids are ignored.
     */
    public void updatCartComp(String id, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_qty, qty);
        db.update(TableCartcomplementory, cv, Key_id + "=?", new String[]{id});
        db.close();
    }

    /**
     * Sets the read flag of one notification by colid. getNotification passes "true" for each row
     * it returns.
     */
    public void updatNot(String notid, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(Key_notstatus, status);
        db.update(TableNotification, cv, Key_colid + "=?", new String[]{notid});
        db.close();
    }

    /**
     * Adds up qty across the main cart and returns the total as a string. Example: rows with qty 3
     * and 1 give "4".
     */
    public String getTotalItemCount() {
        int totalQty = 0;
        String selectQuery = "Select * from " + TableCart;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> NumberHashMap = new HashMap<String, String>();
                String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                String payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));

                // qty must hold a whole number. Empty or decimal text throws
                // NumberFormatException, and nothing here catches it.
                totalQty = totalQty + Integer.parseInt(qty);
            } while (cursor.moveToNext());
        }
        System.out.println("ItemJsonArr " + String.valueOf(totalQty));
        return String.valueOf(totalQty);
    }

    /**
     * Adds up qty across the complementary cart the same way, so an empty cart gives "0".
     */
    public String getTotalItemCountComp() {
        int totalQty = 0;
        String selectQuery = "Select * from " + TableCartcomplementory;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                totalQty = totalQty + Integer.parseInt(qty);

            } while (cursor.moveToNext());
        }
        System.out.println("ItemJsonArr " + String.valueOf(totalQty));
        return String.valueOf(totalQty);
    }

    /**
     * Counts cart rows, meaning distinct items rather than units. With qty 3 and 1 it returns "2",
     * while getTotalItemCount returns "4".
     */
    public String getTotalItemCounttype() {
        int totalQty = 0;
        String selectQuery = "Select * from " + TableCart;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                totalQty = totalQty + 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        System.out.println("ItemJsonArr " + String.valueOf(totalQty));
        return String.valueOf(totalQty);
    }

    /**
     * Counts notifications whose status is still "false" and returns the count as a string. Any
     * exception yields "0".
     */
    public String getTotalnotunread() {
        int totalQty = 0;
        String status = "false";
        try {
            String selectQuery = "Select * from " + TableNotification
                    + " where " + Key_notstatus + " = '" + status + "'";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            totalQty = totalQty + cursor.getCount();
            cursor.close();
            db.close();
        } catch (Exception e) {
            totalQty = 0;
            return String.valueOf(totalQty);
        }
        System.out.println("ItemJsonArr " + String.valueOf(totalQty));
        return String.valueOf(totalQty);
    }

    /**
     * Turns the main cart into a JSON array with one object per row, holding item_id, the fixed
     * unit text "unit" and item_quantity as stored text.
     */
    public JSONArray getOrderList() {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + TableCart;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject JOb = new JSONObject();
                String colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
                String product_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                try {
                    JOb.put("item_id", product_id);
                    JOb.put("item_qty_unit", "unit");
                    JOb.put("item_quantity", qty);
                } catch (JSONException e) {
                    // JSONObject.put with String values only throws for a null key, and all three
                    // keys are fixed strings.
                    e.printStackTrace();
                }
                ItemJsonArr.put(JOb);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closes the database after reading, so later calls reopen it through the helper.
        db.close();

        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }

    /**
     * Turns the complementary cart into a JSON array of item_id, item_itemname and item_quantity,
     * in storage order.
     */
    public JSONArray getOrderListComp() {
        JSONArray ItemJsonArr = new JSONArray();
        String selectQuery = "Select * from " + TableCartcomplementory;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject JOb = new JSONObject();
                String product_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_id));
                String itemname = cursor.getString(cursor.getColumnIndexOrThrow(Key_menu_item_name));
                String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
                try {
                    JOb.put("item_id", product_id);
                    JOb.put("item_itemname", itemname);
                    JOb.put("item_quantity", qty);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ItemJsonArr.put(JOb);
            } while (cursor.moveToNext());
        }

        cursor.close();
        // Closes the database once the array is built. The returned JSON holds copies of the
        // values and does not depend on the closed cursor.
        db.close();

        System.out.println("ItemJsonArr " + ItemJsonArr.toString());
        return ItemJsonArr;
    }

}
