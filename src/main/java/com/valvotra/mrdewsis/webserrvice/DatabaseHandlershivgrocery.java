/*
 * Keeps a local SQLite copy of a grocery catalogue (sections, categories and items), a shopping
 * cart and a stored final amount, and returns rows as lists of string maps or as JSON. Catalogue
 * data arrives as JSONArrays, and the Insert methods upsert each element by its server id,
 * optionally after emptying the table first. The cart is filled through InsertItemCartgrocery,
 * Addtocartreorder and updatCart, then read back for totals, counts and an order JSON array. Every
 * reader keys its map values with the same Key_ constants used as column names. Many write, delete
 * and count methods close the shared database handle when they finish, and the next
 * getReadableDatabase or getWritableDatabase call reopens it, so a handle taken before such a call
 * should not be used after it.
 */
package com.valvotra.mrdewsis.webserrvice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.StrictMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a SQLiteOpenHelper subclass, the database file is built through onCreate on first open and
 * rebuilt by onUpgrade whenever DATABASE_VERSION is higher than the version stored in the file.
 */
public class DatabaseHandlershivgrocery extends SQLiteOpenHelper {


	/**
	 * Raising this number makes the next open run onUpgrade, which drops and recreates all five
	 * tables, clearing the cart and saved amounts along with the catalogue.
	 */
	public static final int DATABASE_VERSION = 11;
	public static final String DATABASE_NAME = "ezeonsoftdewsisgrocery";
	public static final String TableMainSectionGrocery = "mainsectiongrocery";
	public static final String TableMenuCategoryGrocery = "submenulistgrocery";
	public static final String TableItemListGrocery = "itemlistgrocery";
	/**
	 * Cart table, normally one row per item_id; that is kept only by the CheckExistitemCart lookup
	 * in InsertItemCartgrocery, because the schema has no unique constraint.
	 */
	public static final String TableCartGrocery = "itemlistCartgrocery";
	/**
	 * Grows by one row per InsertFinalAmount or InsertFinalAmountold call; getFullAmount reports
	 * the last row its cursor yields.
	 */
	public static final String TableFinalAmount = "tblfinalamount";

	public static final String Key_imageurl = "imageurl";
	/**
	 * Autoincrement primary key in each of the five tables; readers return it under this key, but
	 * lookups and upserts match on the server ids instead.
	 */
	public static final String Key_colid = "colid";
	public static final String Key_section_id = "section_id";
	public static final String Key_section_title = "section_title";
	public static final String Key_sectionimage = "sectionimage";

	public static final String Key_category_id = "category_id";
	public static final String Key_category_title = "category_title";
	public static final String Key_categoryimage = "categoryimage";

	public static final String Key_item_id = "item_id";
	public static final String Key_item_name = "item_name";
	public static final String Key_sectionicon = "sectionicon";
	public static final String Key_brand_name = "brand_name";
	public static final String Key_mrp= "mrp";
	public static final String Key_offer_price = "offer_price";
	public static final String Key_item_statuss = "item_statuss";
	public static final String Key_selectstatus = "selectedstatus";

	public static final String Key_item_cdate= "item_cdate";
	public static final String Key_remark = "remark";
	public static final String Key_vendername= "vendername";
	public static final String Key_venderaddr = "venderaddr";
	public static final String Key_vendermobile = "vendermobile";
	/**
	 * Not a column in any table, only a map key, set to "G" on the entries that getSearchGrocery
	 * and getItemAllSearchGrocery append.
	 */
	public static final String Key_searchtype = "searchtype";

	public static final String Key_sectionstatus= "sectionstatus";
	public static final String Key_sectioncdate = "sectioncdate";
	public static final String Key_categorycdate = "categorycdate";
	public static final String Key_finalamouont = "finalamount";
	public static final String Key_qty_id = "Key_qty_id";
	/**
	 * Item-list-only column holding the raw qtylist string from the server, or an empty string
	 * when the server omits it.
	 */
	public static final String Key_qtylist= "qtylist";
	public static final String Key_qtyunit = "qtyunit";
	public static final String Key_sellingprice = "sellingprice";
	/**
	 * qty and payableprice exist only in the cart table; the totals multiply them row by row, and
	 * the counts sum qty.
	 */
	public static final String Key_qty = "qty";
	public static final String Key_payableprice= "payableprice";

	public DatabaseHandlershivgrocery(Context context)
	{
		// Only records the name and version; the file is opened, and onCreate or onUpgrade run, on
		// the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy).permitDiskWrites().build());
		StrictMode.setThreadPolicy(policy);
	}

	/**
	 * Runs once, when the file does not exist yet. The item list and cart share column names, so
	 * the readers use the same Key_ constants for both. item_id is INTEGER in both tables, and
	 * SQLite applies that numeric affinity to a bound text argument, so an id passed as "12"
	 * matches a stored 12.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String CREATE_TABLEMainSection = "CREATE TABLE " + TableMainSectionGrocery + "("+ Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_section_id +" INTEGER,"+Key_section_title +" TEXT,"+Key_sectionimage+" TEXT,"+Key_sectionicon+" TEXT,"+Key_sectionstatus+" TEXT,"+Key_sectioncdate+" TEXT)";
		String CREATE_TABLEFINALAMOUNT = "CREATE TABLE " + TableFinalAmount + "("+ Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_finalamouont +" TEXT)";
		String CREATE_TABLE_MenuCategory = "CREATE TABLE " + TableMenuCategoryGrocery + "("+ Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_category_id +" INTEGER, "+Key_section_id +" TEXT,"+Key_category_title +" TEXT,"+Key_categoryimage+" TEXT,"+Key_categorycdate+" TEXT)";
		// Unlike the cart, the item table has item_cdate, item_statuss and qtylist. It has no qty
		// or payableprice columns.
		String CREATE_TABLE_ITEMList = "CREATE TABLE " + TableItemListGrocery + "("+ Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_item_id +" INTEGER, "+Key_item_name +" TEXT,"+Key_section_id +" TEXT,"+Key_category_id +" TEXT,"+Key_imageurl +" TEXT,"+Key_brand_name +" TEXT,"+Key_vendername +" TEXT,"+Key_venderaddr +" TEXT,"+Key_remark +" TEXT,"+Key_mrp+" TEXT,"+Key_sellingprice+" TEXT,"+Key_item_cdate+" TEXT,"+Key_item_statuss+" TEXT,"+Key_vendermobile+" TEXT,"+Key_qtylist+" TEXT,"+Key_qtyunit+" TEXT)";
		// The cart table has qty and payableprice but no item_statuss, qtylist or item_cdate, so
		// cart rows carry no active flag of their own.
		String CREATE_TABLE_Cart = "CREATE TABLE " + TableCartGrocery + "("+ Key_colid + " INTEGER PRIMARY KEY   AUTOINCREMENT, "+Key_item_id +" INTEGER, "+Key_item_name +" TEXT,"+Key_section_id +" TEXT,"+Key_category_id +" TEXT,"+Key_imageurl +" TEXT,"+Key_brand_name +" TEXT,"+Key_vendername +" TEXT,"+Key_venderaddr +" TEXT,"+Key_remark +" TEXT,"+Key_mrp+" TEXT,"+Key_qty+" TEXT,"+Key_qtyunit+" TEXT,"+Key_payableprice+" TEXT,"+Key_sellingprice+" TEXT)";
		// No column carries a UNIQUE constraint, so duplicate ids are kept out only by the
		// CheckExist lookups in the insert methods.
		db.execSQL(CREATE_TABLEMainSection);
		db.execSQL(CREATE_TABLE_MenuCategory);
		db.execSQL(CREATE_TABLE_ITEMList);
		db.execSQL(CREATE_TABLE_Cart);
		db.execSQL(CREATE_TABLEFINALAMOUNT);

	}
	/**
	 * Ignores oldVersion and newVersion. Any upgrade discards every row, including the cart and
	 * final amount, before onCreate rebuilds the empty schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		db.execSQL("DROP TABLE IF EXISTS " + TableMainSectionGrocery);
		db.execSQL("DROP TABLE IF EXISTS " + TableMenuCategoryGrocery);
		db.execSQL("DROP TABLE IF EXISTS " + TableItemListGrocery);
		db.execSQL("DROP TABLE IF EXISTS " + TableCartGrocery);
		db.execSQL("DROP TABLE IF EXISTS " + TableFinalAmount);
		onCreate(db);
	}

	public void closeDB()
	{
		// getReadableDatabase opens the database if no handle is open, so calling closeDB while
		// already closed briefly reopens the file only to close it again.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	/** Insert FinalPaytotal Method**/
	public String InsertFinalAmountold(String skippaytotal)
	{
		// Appends a row instead of replacing one, so every call grows the amount table.
		// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing, and
		// that result is not checked here. As a result, "1" means only that no exception escaped
		// before closeDB finished.
		SQLiteDatabase sqdb;
		String Status = "0";
		sqdb = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(Key_finalamouont, skippaytotal);
			sqdb.insert(TableFinalAmount, null, values);
			closeDB();
			Status = "1";
		} catch (Exception exception){ }
		return Status;
	}

	/**
	 * Does the same append as InsertFinalAmountold but closes the handle it wrote through
	 * directly. Example: calling with "250" and then "300" leaves two rows, and getFullAmount then
	 * returns the one its cursor reads last.
	 */
	public String InsertFinalAmount(String amount) {
		SQLiteDatabase sqdb;
		String Status = "0";
		sqdb = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(Key_finalamouont, amount);
			sqdb.insert(TableFinalAmount, null, values);
			sqdb.close();
			Status = "1";
		} catch (Exception exception){ }
		return Status;
	}

	/**
	 * Upserts sections keyed by section_id. An update value of "true" empties the table first, so
	 * the table ends up mirroring the array; any other value merges the array into the existing
	 * rows. Returns "1" when the loop finishes and "0" when an exception stops it. No transaction
	 * wraps the loop, so rows written before the failing element remain. A null update flag throws
	 * inside the try and also yields "0".
	 */
	public String InsertMainSectiongrocery(JSONArray jarrdata,String update)
	{
		SQLiteDatabase sqdb;
		String Status = "0";
		JSONObject jobdata = null;
		sqdb = this.getWritableDatabase();
		try {
			if (update.equals("true"))
			{
				DeleteAllServiceTabelWisegrocery(TableMainSectionGrocery);
				// the delete closes the database, so open it again
				sqdb = this.getWritableDatabase();
			}
			for (int pos = 0; pos < jarrdata.length(); pos++)
			{
				jobdata = jarrdata.getJSONObject(pos);
				ContentValues values = new ContentValues();
				// getString throws JSONException when a key is absent and turns numbers into their
				// text, so each element needs all six of these keys.
				values.put(Key_section_id, jobdata.getString("section_id"));
				values.put(Key_section_title, jobdata.getString("section_title").replaceAll("'", "\\'"));
				values.put(Key_sectionimage, jobdata.getString("sectionimage").replaceAll("'", "\\'"));
				values.put(Key_sectionicon, jobdata.getString("sectionicon").replaceAll("'", "\\'"));
				values.put(Key_sectionstatus, jobdata.getString("sectionstatus"));
				values.put(Key_sectioncdate, jobdata.getString("sectioncdate"));

				// CheckExistMainSection queries through getReadableDatabase, which returns the
				// same open handle as sqdb, so it sees rows written earlier in this loop. Example:
				// an array holding section_id 5 twice inserts a row for the first element and then
				// updates that row with the second.
				if(CheckExistMainSection(jobdata.getString("section_id"))==0)
				{
					sqdb.insert(TableMainSectionGrocery, null, values);
				}
				else
				{
					sqdb.update(TableMainSectionGrocery, values,Key_section_id+"=?", new String[]{jobdata.getString("section_id")});
				}
			}
			// Closes the handle that every other method shares; the next call reopens it.
			sqdb.close();
			Status = "1";
		} catch (Exception exception) {
		}

		return Status;
	}

	/**
	 * Upserts categories keyed by category_id. The update flag, the "1"/"0" status and the keeping
	 * of partial writes follow the same rules as InsertMainSectiongrocery.
	 */
	public String InsertSubCategorygrocery(JSONArray jarrdata,String update)
	{
		SQLiteDatabase sqdb;
		String Status = "0";
		JSONObject jobdata = null;
		sqdb = this.getWritableDatabase();
		try {
			if (update.equals("true"))
			{
				DeleteAllServiceTabelWisegrocery(TableMenuCategoryGrocery);
				// the delete closes the database, so open it again
				sqdb = this.getWritableDatabase();
			}
			for (int pos = 0; pos < jarrdata.length(); pos++)
			{
				jobdata = jarrdata.getJSONObject(pos);
				ContentValues values = new ContentValues();
				values.put(Key_category_id, jobdata.getString("category_id"));
				// The parent section comes from the JSON key "secction_id" and is stored as
				// section_id, the column getSubMenugrocery filters on. An element without that
				// exact key throws and ends the import with "0".
				values.put(Key_section_id, jobdata.getString("secction_id"));
				values.put(Key_category_title, jobdata.getString("category_title").replaceAll("'", "\\'"));
				values.put(Key_categorycdate, jobdata.getString("categorycdate"));
				values.put(Key_categoryimage, jobdata.getString("categoryimage").replaceAll("'", "\\'"));

				// The lookup matches category_id across all sections, so the same category_id sent
				// under a new section moves the existing row rather than adding a second one.
				if(CheckExistsubcategory(jobdata.getString("category_id"))==0)
				{
					sqdb.insert(TableMenuCategoryGrocery, null, values);
				}
				else
				{
					sqdb.update(TableMenuCategoryGrocery, values,Key_category_id+"=?", new String[]{jobdata.getString("category_id")});
				}
			}
			sqdb.close();
			Status = "1";
		} catch (Exception exception) {
		}

		return Status;
	}

	/**
	 * Upserts items keyed by item_id. The update flag, the status result and the keeping of
	 * partial writes match InsertMainSectiongrocery.
	 */
	public String InsertItemlistgrocery(JSONArray jarrdata,String update)
	{
		SQLiteDatabase sqdb;
		String Status = "0";
		JSONObject jobdata = null;
		sqdb = this.getWritableDatabase();
		try {
			if (update.equals("true"))
			{
				DeleteAllServiceTabelWisegrocery(TableItemListGrocery);
				// the delete closes the database, so open it again
				sqdb = this.getWritableDatabase();
			}
			for (int pos = 0; pos < jarrdata.length(); pos++)
			{
				jobdata = jarrdata.getJSONObject(pos);
				ContentValues values = new ContentValues();
				// Each of these fourteen keys is required. A missing one throws JSONException,
				// which ends the loop with status "0" after the earlier elements are already
				// stored.
				values.put(Key_item_id, jobdata.getString("item_id"));
				values.put(Key_item_name, jobdata.getString("item_name").replaceAll("'", "\\'"));
				values.put(Key_section_id, jobdata.getString("section_id"));
				values.put(Key_category_id, jobdata.getString("category_id"));
				values.put(Key_imageurl, jobdata.getString("imageurl").replaceAll("'", "\\'"));
				values.put(Key_brand_name, jobdata.getString("brand_name").replaceAll("'", "\\'"));
				values.put(Key_vendername, jobdata.getString("vendername").replaceAll("'", "\\'"));
				values.put(Key_venderaddr, jobdata.getString("venderaddr").replaceAll("'", "\\'"));
				values.put(Key_vendermobile, jobdata.getString("vendermobile"));
				values.put(Key_remark, jobdata.getString("remark").replaceAll("'", "\\'"));
				values.put(Key_mrp, jobdata.getString("mrp"));
				values.put(Key_sellingprice, jobdata.getString("sellingprice"));
				values.put(Key_qtyunit, jobdata.getString("qtyunit"));
				values.put(Key_item_cdate, jobdata.getString("item_cdate"));
				values.put(Key_item_cdate, jobdata.getString("item_cdate"));
				// qtylist is optional and is stored as an empty string when absent, so readers get
				// "" rather than null for such items.
				if (jobdata.has("qtylist")) {
					values.put(Key_qtylist, jobdata.getString("qtylist"));
				} else {
					values.put(Key_qtylist, "");
				}

				// A missing item_statuss is stored as "true", so such items appear in the readers
				// that filter on item_statuss = 'true': getItemgrocery, getItemAllgrocery,
				// getItemAllSearchGrocery and Addtocartreorder. Any other value, such as "false",
				// hides the item from those readers, while getItembyid and getItemcategorywise
				// still return it.
				if (jobdata.has("item_statuss")) {
					values.put(Key_item_statuss, jobdata.getString("item_statuss"));
				} else {
					values.put(Key_item_statuss, "true");
				}

				// The existence check sees rows written earlier in this loop, so a repeated
				// item_id in one array keeps only the last element's values.
				if(CheckExistitem(jobdata.getString("item_id"))==0)
				{
					sqdb.insert(TableItemListGrocery, null, values);
				}
				else
				{
					sqdb.update(TableItemListGrocery, values,Key_item_id+"=?", new String[]{jobdata.getString("item_id")});
				}
			}
			sqdb.close();
			Status = "1";
		} catch (Exception exception) {
		}

		return Status;
	}

	/**
	 * Adds an item to the cart or, when the cart already holds that item_id, overwrites its name,
	 * ids, image, prices, quantity and unit. Quantities are replaced, not added, so calling with
	 * qty "2" and then "3" leaves "3". Brand, vendor and remark columns of a new cart row stay
	 * null because they are never put. Returns "1" after closing the handle, or "0" if an
	 * exception occurs, for instance when itemname or imageurl is null.
	 */
	public String InsertItemCartgrocery(String id, String itemname, String section_id, String category_id,
										String imageurl, String price_rate, String sellingprice,String qty,String payableprice,
										String qtyunit)
	{
		SQLiteDatabase sqdb;
		String Status = "0";
		sqdb = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(Key_item_id, id);
			values.put(Key_item_name,itemname.replaceAll("'", "\\'"));
			values.put(Key_section_id,section_id);
			values.put(Key_category_id,category_id);
			imageurl = imageurl.replaceAll("'", "\\'");
			values.put(Key_imageurl, imageurl);
			values.put(Key_mrp,price_rate);
			values.put(Key_sellingprice,sellingprice);
			values.put(Key_qty,qty);
			values.put(Key_qtyunit,qtyunit);
			values.put(Key_payableprice,payableprice);
			// The lookup runs on the handle this method just opened, so it sees the current cart
			// contents, including rows written by earlier calls.
			if(CheckExistitemCart(id)==0)
			{
				sqdb.insert(TableCartGrocery, null, values);
			}
			else
			{
				sqdb.update(TableCartGrocery, values,Key_item_id+"=?", new String[]{id});
			}

			sqdb.close();
			Status = "1";
		} catch (Exception exception) {
		}

		return Status;
	}



	/**
	 * Appends one map per section, sorted by section_title, to the list the caller passes and
	 * returns that same list, so entries pile up across calls on one list. Each map has searchtype
	 * "G" plus colid, section_id and section_title, so consumers can tell these entries apart from
	 * others in a mixed list.
	 */
	public ArrayList<HashMap<String, String>> getSearchGrocery(ArrayList<HashMap<String, String>> arrlist) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableMainSectionGrocery+" Order by "+Key_section_title;
		String city_colid = "",section_id="",section_title="";
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				section_title = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_title));

				map.put(Key_searchtype, "G");
				map.put(Key_colid, city_colid);
				map.put(Key_section_id, section_id);
				map.put(Key_section_title, section_title);
				arrlist.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrlist.toString());
		return arrlist;
	}


	/**
	 * Returns every section row, in cursor order, as a map of its seven columns keyed by the Key_
	 * names; an empty table gives an empty list. The values are copied into the maps before
	 * cursor.close, so the maps stay valid afterwards.
	 */
	public ArrayList<HashMap<String, String>> getMainSectiongrocery() {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableMainSectionGrocery;
		String city_colid = "",section_id="",section_title="",sectionimage="",sectionicon="",sectionstatus="",sectioncdate="";
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				section_title = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_title));
				sectionimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_sectionimage));
				sectionicon = cursor.getString(cursor.getColumnIndexOrThrow(Key_sectionicon));
				sectionstatus = cursor.getString(cursor.getColumnIndexOrThrow(Key_sectionstatus));
				sectioncdate = cursor.getString(cursor.getColumnIndexOrThrow(Key_sectioncdate));

				map.put(Key_colid, city_colid);
				map.put(Key_section_id, section_id);
				map.put(Key_section_title, section_title);
				map.put(Key_sectionimage, sectionimage);
				map.put(Key_sectionicon, sectionicon);
				map.put(Key_sectionstatus, sectionstatus);
				map.put(Key_sectioncdate, sectioncdate);
				arrayList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("getArraylist " + arrayList.toString());
		return arrayList;
	}

	/**
	 * Lists categories as maps of their six columns; the argument selects which section's
	 * categories are returned.
	 */
	public ArrayList<HashMap<String, String>> getSubMenugrocery(String section_id) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableMenuCategoryGrocery+" where "+Key_section_id+" = ?";
		String[] selectionArgs;
		// "0" acts as a wildcard that returns every category. Any other value is bound as text
		// against the TEXT section_id column, so "5" matches rows stored as "5" but not "05".
		if(section_id.equals("0"))
		{
			selectQuery = "Select * from "+TableMenuCategoryGrocery;
			selectionArgs = null;
		}
		else
		{
			selectQuery = "Select * from "+TableMenuCategoryGrocery+" where "+Key_section_id+" = ?";
			selectionArgs = new String[]{section_id};
		}
		String city_colid = "",category_id="",section_ids="",category_title="",categoryimage="",categorycdate="";
		cursor = getReadableDatabase().rawQuery(selectQuery, selectionArgs);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_title = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_title));
				categoryimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryimage));
				categorycdate = cursor.getString(cursor.getColumnIndexOrThrow(Key_categorycdate));

				map.put(Key_colid, city_colid);
				map.put(Key_category_id, category_id);
				map.put(Key_section_id, section_ids);
				map.put(Key_category_title, category_title);
				map.put(Key_categoryimage, categoryimage);
				map.put(Key_categorycdate, categorycdate);
				arrayList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("getArraylist " + arrayList.toString());
		return arrayList;
	}

	/**
	 * Builds the same category list as getSubMenugrocery and, as a side effect, writes the
	 * zero-based position of the row whose category_id equals Helper.Selectedcategoryid into
	 * Helper.Selectedgrocerytab. Example: with rows for categories 7, 9 and 12 and
	 * Selectedcategoryid "12", Selectedgrocerytab becomes 2. When no row matches, it keeps its
	 * previous value.
	 */
	public ArrayList<HashMap<String, String>> getSubMenugrocerySEARCH(String section_id) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		// Counts rows, not category ids. It is incremented only after the comparison, so during
		// the comparison it equals the index of the current row in the returned list.
		int categoryid=0;
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableMenuCategoryGrocery+" where "+Key_section_id+" = ?";
		String[] selectionArgs;
		if(section_id.equals("0"))
		{
			selectQuery = "Select * from "+TableMenuCategoryGrocery;
			selectionArgs = null;
		}
		else
		{
			selectQuery = "Select * from "+TableMenuCategoryGrocery+" where "+Key_section_id+" = ?";
			selectionArgs = new String[]{section_id};
		}
		String city_colid = "",category_id="",section_ids="",category_title="",categoryimage="",categorycdate="";
		cursor = getReadableDatabase().rawQuery(selectQuery, selectionArgs);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				section_ids = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_title = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_title));
				categoryimage = cursor.getString(cursor.getColumnIndexOrThrow(Key_categoryimage));
				categorycdate = cursor.getString(cursor.getColumnIndexOrThrow(Key_categorycdate));

				// A NULL category_id in a row makes this equals call throw; a null
				// Helper.Selectedcategoryid simply never matches.
				if(category_id.equals(Helper.Selectedcategoryid))
				{
					Helper.Selectedgrocerytab=categoryid;
				}

				map.put(Key_colid, city_colid);
				map.put(Key_category_id, category_id);
				map.put(Key_section_id, section_ids);
				map.put(Key_category_title, category_title);
				map.put(Key_categoryimage, categoryimage);
				map.put(Key_categorycdate, categorycdate);
				arrayList.add(map);
				categoryid=categoryid+1;
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrayList.toString());
		return arrayList;
	}

	/**
	 * Counts every item row, active or not, by reading getCount on the full result; an empty table
	 * gives 0.
	 */
	public int getItemcountgrocery() {
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableItemListGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns one map per item row with this item_id, normally at most one because the inserts
	 * upsert by item_id. Each map has the sixteen fields other than item_cdate, whatever the
	 * item's item_statuss.
	 */
	public ArrayList<HashMap<String, String>> getItembyid(String itemid)
	{
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_item_id+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",section_id="",category_id="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="",mrp="",sellingprice="",qtyunit="",item_statuss="",qtylist="";
		// String.valueOf turns a null itemid into the text "null", which matches no numeric
		// item_id instead of throwing.
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
				vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
				venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
				vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
				remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));
				qtylist = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtylist));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, item_id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, section_id);
				map.put(Key_category_id, category_id);
				map.put(Key_imageurl, imageurl);
				map.put(Key_brand_name, brand_name);
				map.put(Key_vendername, vendername);
				map.put(Key_venderaddr, venderaddr);
				map.put(Key_vendermobile, vendermobile);
				map.put(Key_remark, remark);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_item_statuss, item_statuss);
				map.put(Key_qtylist, qtylist);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}

	/**
	 * Returns the number of category rows as a string, for example "0" for an empty table,
	 * whatever the sections.
	 */
	public String Grocerycategorycount()
	{
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableMenuCategoryGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		return String.valueOf(cursor.getCount());
	}

	/**
	 * Returns the number of section rows as a string, counted the same way as
	 * Grocerycategorycount.
	 */
	public String Grocerysectioncount()
	{
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableMainSectionGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		return String.valueOf(cursor.getCount());
	}

	/**
	 * Counts items whose section_id text equals the argument, across all categories and whatever
	 * their item_statuss.
	 */
	public int getItemCountSectionwise(String section_id) {
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_section_id+" = ?";
		cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(section_id)});
		return cursor.getCount();
	}



	/**
	 * Lists items that match both section_id and category_id, with no item_statuss filter, so
	 * inactive items are included; getItemgrocery is the variant that keeps only the "true" ones.
	 */
	public ArrayList<HashMap<String, String>> getItemcategorywise(String section_id,String cat_id) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_section_id+" = ? and "+Key_category_id+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",section_id1="",category_id="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="",mrp="",sellingprice=""
				,qtyunit="",item_statuss="",qtylist="";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section_id), String.valueOf(cat_id)});
		int  count = cursor.getCount();
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				section_id1 = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
				vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
				venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
				vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
				remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));
				qtylist = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtylist));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, item_id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, section_id1);
				map.put(Key_category_id, category_id);
				map.put(Key_imageurl, imageurl);
				map.put(Key_brand_name, brand_name);
				map.put(Key_vendername, vendername);
				map.put(Key_venderaddr, venderaddr);
				map.put(Key_vendermobile, vendermobile);
				map.put(Key_remark, remark);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_item_statuss, item_statuss);
				map.put(Key_qtylist, qtylist);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}


	/**
	 * Uses the same section and category match as getItemcategorywise but keeps only rows whose
	 * item_statuss is exactly the text "true"; values such as "True" or "1" are excluded.
	 */
	public ArrayList<HashMap<String, String>> getItemgrocery(String section_id,String category_id)
	{
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String status = "true";
		String selectQuery ="";
		// The status literal is written into the SQL text while the two ids are bound, so the
		// placeholders receive section_id first and category_id second, in that order.
		selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_section_id+" = ? and "+Key_category_id+" = ? and "+Key_item_statuss+" = '"+status+"'";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",categorysection_id="",category_id2="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="",mrp="",
				sellingprice="",qtyunit="",item_statuss="",qtylist="";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section_id), String.valueOf(category_id)});
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				categorysection_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id2 = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
				vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
				venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
				vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
				remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));
				qtylist = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtylist));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, item_id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, categorysection_id);
				map.put(Key_category_id, category_id2);
				map.put(Key_imageurl, imageurl);
				map.put(Key_brand_name, brand_name);
				map.put(Key_vendername, vendername);
				map.put(Key_venderaddr, venderaddr);
				map.put(Key_vendermobile, vendermobile);
				map.put(Key_remark, remark);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_item_statuss, item_statuss);
				map.put(Key_qtylist, qtylist);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}
	/**
	 * Lists every item of one section, across all its categories and every item_statuss, with the
	 * same sixteen-field maps as getItembyid.
	 */
	public ArrayList<HashMap<String, String>> getItemgrocerysectionwise(String section_id)
	{
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_section_id+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",categorysection_id="",category_id2="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="",mrp="",sellingprice="",qtyunit="",item_statuss="",qtylist="";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section_id)});
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				categorysection_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id2 = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
				vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
				venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
				vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
				remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));
				qtylist = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtylist));
				map.put(Key_colid, city_colid);
				map.put(Key_item_id, item_id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, categorysection_id);
				map.put(Key_category_id, category_id2);
				map.put(Key_imageurl, imageurl);
				map.put(Key_brand_name, brand_name);
				map.put(Key_vendername, vendername);
				map.put(Key_venderaddr, venderaddr);
				map.put(Key_vendermobile, vendermobile);
				map.put(Key_remark, remark);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_item_statuss, item_statuss);
				map.put(Key_qtylist, qtylist);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}

	/**
	 * Counts all item rows, active or not, the same count getItemcountgrocery returns.
	 */
	public int GroceryItemcount() {
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableItemListGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		return cursor.getCount();
	}



	/**
	 * Lists every item whose item_statuss is "true", across all sections and categories, with the
	 * same sixteen-field maps as getItembyid.
	 */
	public ArrayList<HashMap<String, String>> getItemAllgrocery() {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String status = "true";
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_item_statuss+" = '"+status+"'";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",categorysection_id="",category_id="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="",mrp=""
				,sellingprice="",qtyunit="",item_statuss="",qtylist="";
		cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				categorysection_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
				vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
				venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
				vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
				remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));
				qtylist = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtylist));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, item_id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, categorysection_id);
				map.put(Key_category_id, category_id);
				map.put(Key_imageurl, imageurl);
				map.put(Key_brand_name, brand_name);
				map.put(Key_vendername, vendername);
				map.put(Key_venderaddr, venderaddr);
				map.put(Key_vendermobile, vendermobile);
				map.put(Key_remark, remark);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_item_statuss, item_statuss);
				map.put(Key_qtylist, qtylist);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}

	/**
	 * Appends the active items to the list the caller passes, under other key names: item_id
	 * becomes "id", item_name "menu_item_name", mrp "price_rate", remark "description" and
	 * sellingprice "offer_price". imageurl is copied into both "imgurl" and "imgname". Each entry
	 * gets searchtype "G", like the sections from getSearchGrocery, so one list can hold both
	 * kinds.
	 */
	public ArrayList<HashMap<String, String>> getItemAllSearchGrocery(ArrayList<HashMap<String, String>> arrList) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String status = "true";
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_item_statuss+" = '"+status+"'";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",id="",menu_item_name="",section_id="",category_id="",
				imgurl="",imgname="",price_rate="",description="",offer_price="";
		cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				menu_item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				imgname = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				price_rate = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				description = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
				offer_price = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));

				map.put(Key_searchtype, "G");
				map.put(Key_colid, city_colid);
				map.put("id", id);
				map.put("menu_item_name", menu_item_name);
				map.put(Key_section_id, section_id);
				map.put(Key_category_id, category_id);
				map.put("imgurl", imgurl);
				map.put("imgname", imgname);
				map.put("price_rate", price_rate);
				map.put("description", description);
				map.put("offer_price", offer_price);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}

	/**
	 * Returns each cart row as a map of its eleven stored fields; the brand, vendor and remark
	 * columns are not read. An empty cart gives an empty list.
	 */
	public ArrayList<HashMap<String, String>> getItemCartgrocery() {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableCartGrocery;
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",id="",item_name="",section_id="",category_id="",
				imgurl="",mrp="",sellingprice="",qty="",qtyunit="",payableprice="";
		cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, section_id);
				map.put(Key_category_id, category_id);
				map.put(Key_imageurl, imgurl);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qty, qty);
				map.put(Key_qtyunit, qtyunit);
				map.put(Key_payableprice, payableprice);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}


	/**
	 * Matches catid against item_id in the cart. It returns that item's cart entry, or an empty
	 * list when the item is not in the cart.
	 */
	public ArrayList<HashMap<String, String>> getItemCartgrocerybyid(String catid) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "Select * from "+TableCartGrocery+" where "+Key_item_id+" = ?";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",id="",item_name="",section_id="",category_id="",
				imgurl="",mrp="",sellingprice="",qty="",payableprice="";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catid)});
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
				section_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
				category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
				imgurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
				mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));

				map.put(Key_colid, city_colid);
				map.put(Key_item_id, id);
				map.put(Key_item_name, item_name);
				map.put(Key_section_id, section_id);
				map.put(Key_category_id, category_id);
				map.put(Key_imageurl, imgurl);
				map.put(Key_mrp, mrp);
				map.put(Key_sellingprice, sellingprice);
				map.put(Key_qty, qty);
				// qtyunit is read inline so that these maps carry the same keys as those from
				// getItemCartgrocery.
				map.put(Key_qtyunit, cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit)));
				map.put(Key_payableprice, payableprice);
				arrList.add(map);
			} while (cursor.moveToNext());
		}
		System.out.println("getArraylist " + arrList.toString());
		return arrList;
	}

	/**
	 * Sums qty × payableprice over the cart, for example 2 × 30 + 1 × 45 = "105" and 3 × 45.50 =
	 * "136.5". qty must be a whole number; an empty value throws NumberFormatException.
	 */
	public String getTotalAmountgrocery() {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		BigDecimal totalamount=BigDecimal.ZERO;
		String selectQuery = "Select * from "+TableCartGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				String id= cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				String qty= cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				String payableprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
				// Parsing the price as BigDecimal keeps the decimal text exact, so ten rows at
				// 0.10 sum to exactly 1.00 rather than a binary approximation. A NULL payableprice
				// makes the BigDecimal constructor throw NullPointerException.
				totalamount=totalamount.add(new BigDecimal(payableprice).multiply(new BigDecimal(Integer.parseInt(qty))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("Total Amount "+String.valueOf(totalamount));

		// stripTrailingZeros alone turns 100.00 into 1E+2; toPlainString renders that as "100",
		// and an empty cart gives "0".
		return totalamount.stripTrailingZeros().toPlainString();
	}

	/**
	 * Returns the qty text of the cart row for this item_id, or "0" when the item is not in the
	 * cart. If several rows match, the last one read wins.
	 */
	public String getItemQtybyIdgrocery(String id) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		double totalamount=0;
		String qty="0";
		String selectQuery = "Select * from "+TableCartGrocery+" where "+Key_item_id+ " = ?";
		cursor = getReadableDatabase().rawQuery(selectQuery, new String[]{String.valueOf(id)});
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				String item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				qty= cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				String payableprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
				// Double.valueOf throws NumberFormatException for a non-numeric qty or
				// payableprice, so such a row makes the call fail instead of returning its qty.
				totalamount=totalamount+(Double.valueOf(qty)*Double.valueOf(payableprice));
			} while (cursor.moveToNext());
		}
		System.out.println("Total Amount "+String.valueOf(totalamount));

		return qty;
	}

	/**
	 * Reads every row and keeps the last finalamount read, which after several inserts is the last
	 * row in cursor order; an empty table gives "0".
	 */
	public String getFullAmount() {
		String finalamlount="0";
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		String selectQuery = "Select * from "+TableFinalAmount;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				finalamlount = cursor.getString(cursor.getColumnIndexOrThrow(Key_finalamouont));
			} while (cursor.moveToNext());
		}
		cursor.close();
		System.out.println("final Amount "+finalamlount);

		return finalamlount;
	}

	/**
	 * Hands the open cursor to the caller, who must close it. moveToFirst has already run, so on a
	 * non-empty table the cursor sits on the first row, not the last row that getFullAmount
	 * reports. On an empty table it holds no row, so callers should check getCount before reading.
	 */
	public Cursor getFullAmountCursure() {

		String finalamlount="0";
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();

		String selectQuery = "Select * from "+TableFinalAmount;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		cursor.moveToFirst();
		System.out.println("final Amount "+finalamlount);

		return cursor;
	}

	/**
	 * Copies one active catalogue item into the cart with the given quantity, unit and prices,
	 * taking name, section, category and image from the item list. Nothing is added when the
	 * item_id is unknown or its item_statuss is not "true". The prices come from the arguments,
	 * not from the stored item.
	 */
	public void Addtocartreorder(String itemid,String itemqty,String mrp,String sellingprice,String qtyunit) {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		JSONArray jsonarr = new JSONArray();
		ArrayList<HashMap<String, String>> arrList = new ArrayList<HashMap<String, String>>();
		String status = "true";
		String selectQuery = "Select * from "+TableItemListGrocery+" where "+Key_item_id+" = ? and "+Key_item_statuss+" = '"+status+"'";
		SQLiteDatabase db = this.getReadableDatabase();
		String city_colid = "",item_id="",item_name="",categorysection_id="",category_id="",
				imageurl="",brand_name="",vendername="",venderaddr="",vendermobile="",remark="";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(itemid)});
		if(cursor.getCount()>0) {
			if (cursor.moveToFirst()) {
				do {
					map = new HashMap<String, String>();
					city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
					item_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
					item_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_name));
					categorysection_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_section_id));
					category_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_category_id));
					imageurl = cursor.getString(cursor.getColumnIndexOrThrow(Key_imageurl));
					brand_name = cursor.getString(cursor.getColumnIndexOrThrow(Key_brand_name));
					vendername = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendername));
					venderaddr = cursor.getString(cursor.getColumnIndexOrThrow(Key_venderaddr));
					vendermobile = cursor.getString(cursor.getColumnIndexOrThrow(Key_vendermobile));
					remark = cursor.getString(cursor.getColumnIndexOrThrow(Key_remark));
					String item_statuss = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_statuss));


					String payableprice="";
					// sellingprice becomes the payable price unless it is "", "null" or "0", in
					// which case mrp is charged. Example: mrp "50" with sellingprice "45" gives
					// 45, while sellingprice "0" gives 50. A null sellingprice throws
					// NullPointerException here.
					if(!sellingprice.equals("") && !sellingprice.equals("null") && !sellingprice.equals("0")) {
						payableprice=sellingprice;
					}
					else
					{
						payableprice=mrp;
					}

					// Upserts by item_id, so reordering an item already in the cart replaces its
					// quantity with itemqty instead of adding to it.
					InsertItemCartgrocery(item_id, item_name, categorysection_id, category_id,
							imageurl, mrp, sellingprice,itemqty, payableprice,qtyunit);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		System.out.println("getArraylist " + arrList.toString());
	}

	/**
	 * Empties the named table and then closes the database; the insert methods that call this
	 * reopen it afterwards. The name is concatenated into the SQL, so callers pass one of the
	 * table constants.
	 */
	public void DeleteAllServiceTabelWisegrocery(String tablename)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String CheckValue = "delete from "+tablename;

		db.execSQL(CheckValue);
		db.close();
	}

	/**
	 * Deletes the section rows with this section_id. Returns 1 whenever execSQL does not throw,
	 * including when no row matched, because execSQL reports no row count; returns 0 only when an
	 * exception occurs.
	 */
	public int DeleteOneMainSectiongrocery(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String CheckValue = "delete from "+TableMainSectionGrocery+" where "+Key_section_id+" = ?";
			db.execSQL(CheckValue, new Object[]{id});
			db.close();
			return  1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	/**
	 * Removes an item from the cart by item_id, with the same 1/0 rule as
	 * DeleteOneMainSectiongrocery. The totals and counts reflect the removal on their next call.
	 */
	public int DeleteOneCartgrocery(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String CheckValue = "delete from "+TableCartGrocery+" where "+Key_item_id+" = ?";
			db.execSQL(CheckValue, new Object[]{id});
			db.close();
			return  1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Deletes from the item list, not the category table, matching id against item_id; category
	 * rows are left as they are.
	 */
	public int DeleteOneMenucategorygrocery(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String CheckValue = "delete from "+TableItemListGrocery+" where "+Key_item_id+" = ?";
			db.execSQL(CheckValue, new Object[]{id});
			db.close();
			return  1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Matches the argument against item_name, so every item whose name equals it exactly is
	 * removed, whatever its item_id.
	 */
	public int DeleteOneItemgrocery(String id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String CheckValue = "delete from "+TableItemListGrocery+" where "+Key_item_name+" = ?";
			db.execSQL(CheckValue, new Object[]{id});
			db.close();
			return  1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Returns 1 when at least one section row has this section_id, else 0;
	 * InsertMainSectiongrocery chooses between insert and update on this value.
	 */
	public int CheckExistMainSection(String id)
	{
		int status=1;
		String Query = "Select * from "+TableMainSectionGrocery+" where "+Key_section_id+" = ?";
		Cursor cursor = getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(id)});
		if(cursor.getCount() <= 0){
			cursor.close();
			status=0;
		}
		cursor.close();
		return status;
	}

	/**
	 * Runs the same 1/0 test against item_id in the item list, for InsertItemlistgrocery's upsert.
	 */
	public int CheckExistitem(String id)
	{
		int status=1;
		String Query = "Select * from "+TableItemListGrocery+" where "+Key_item_id+" = ?";
		Cursor cursor = getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(id)});
		if(cursor.getCount() <= 0){
			cursor.close();
			status=0;
		}
		cursor.close();
		return status;
	}
	/**
	 * Runs the same 1/0 test against item_id in the cart, used by InsertItemCartgrocery and
	 * getCheckpromo. A null id is bound as the text "null" and yields 0.
	 */
	public int CheckExistitemCart(String id)
	{
		int status=1;
		String Query = "Select * from "+TableCartGrocery+" where "+Key_item_id+" = ?";
		Cursor cursor = getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(id)});
		if(cursor.getCount() <= 0){
			cursor.close();
			status=0;
		}
		cursor.close();
		return status;
	}

	/**
	 * "true" when any of the comma-separated item ids of a promo's forcategories is in the grocery
	 * cart, else "false" (the grocery twin of DatabaseHandlershiv.getCheckpromo).
	 */
	public String getCheckpromo(String ids)
	{
		// Stops at the first id that is found in the cart. Example: "12, 15" splits into "12" and
		// " 15", and trim turns the second into "15", so either item in the cart returns "true". A
		// null ids throws NullPointerException.
		for (String id : ids.split(",")) {
			if (CheckExistitemCart(id.trim()) == 1) {
				return "true";
			}
		}
		return "false";
	}

	/**
	 * Runs the same 1/0 test on category_id in the category table, for InsertSubCategorygrocery's
	 * upsert.
	 */
	public int CheckExistsubcategory(String id)
	{
		int status=1;
		String Query = "Select * from "+TableMenuCategoryGrocery+" where "+Key_category_id+" = ?";
		Cursor cursor = getReadableDatabase().rawQuery(Query, new String[]{String.valueOf(id)});
		if(cursor.getCount() <= 0){
			cursor.close();
			status=0;
		}
		cursor.close();
		return status;
	}

	/**
	 * Overwrites mrp, sellingprice, qty, qtyunit and payableprice of the cart row with this
	 * item_id, then closes the database. Unlike InsertItemCartgrocery it never inserts: an item
	 * not yet in the cart stays absent, and nothing reports that no row changed.
	 */
	public void updatCart(String id, String Price,String offerprice,String qty,String payableprice,String qtyunit)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Key_mrp , Price);
		cv.put(Key_sellingprice , offerprice);
		cv.put(Key_qty , qty);
		cv.put(Key_qtyunit , qtyunit);
		cv.put(Key_payableprice , payableprice);
		db.update(TableCartGrocery, cv,Key_item_id+"=?", new String[]{id});
		db.close();
	}
	/**
	 * Sums qty over the cart, so rows with qty "2" and "3" give "5", while getTotalItemCounttype
	 * gives "2" for the same cart. A qty that is not an integer string throws
	 * NumberFormatException out of the method.
	 */
	public String getTotalItemCount() {
		HashMap<String, String> map = null;
		Cursor cursor = null;
		int totalamount=0;
		String selectQuery = "Select * from "+TableCartGrocery;
		cursor = getReadableDatabase().rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				map = new HashMap<String, String>();
				String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				String id= cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				String qty= cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				String payableprice= cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));
				totalamount=totalamount+(Integer.parseInt(qty));
			} while (cursor.moveToNext());
		}
		System.out.println("ItemJsonArr "+String.valueOf(totalamount));

		return String.valueOf(totalamount);
	}
	/**
	 * Counts cart rows, one per item, ignoring their quantities; an empty cart gives "0". Closes
	 * the database after reading.
	 */
	public String getTotalItemCounttype() {
		Cursor cursor = null;
		int totalamount=0;
		String selectQuery = "Select * from "+TableCartGrocery;
		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		totalamount=totalamount+cursor.getCount();
		cursor.close();
		db.close();
		System.out.println("ItemJsonArr "+String.valueOf(totalamount));

		return String.valueOf(totalamount);
	}
	/**
	 * Turns the cart into a JSONArray with one object per row, carrying the item id, unit, mrp,
	 * selling price, quantity and a line total; qtyid is always empty. An empty cart yields an
	 * empty array.
	 */
	public JSONArray getOrderListgrocery() {
		Cursor cursor = null;
		JSONArray ItemJsonArr = new JSONArray();
		String selectQuery = "Select * from "+TableCartGrocery;

		SQLiteDatabase db = this.getReadableDatabase();
		cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				JSONObject JOb = new JSONObject();
				String city_colid = cursor.getString(cursor.getColumnIndexOrThrow(Key_colid));
				String product_id = cursor.getString(cursor.getColumnIndexOrThrow(Key_item_id));
				String qty = cursor.getString(cursor.getColumnIndexOrThrow(Key_qty));
				String qtyunit = cursor.getString(cursor.getColumnIndexOrThrow(Key_qtyunit));
				String sellingprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_sellingprice));
				String mrp = cursor.getString(cursor.getColumnIndexOrThrow(Key_mrp));
				String payableprice = cursor.getString(cursor.getColumnIndexOrThrow(Key_payableprice));

				// The line total is computed as a double and written with String.valueOf, so 2 ×
				// 30 becomes "60.0" and 3 × 45.5 becomes "136.5". For the same cart,
				// getTotalAmountgrocery gives a trimmed "60". A qty that is not a whole number
				// throws NumberFormatException before any object is built.
				double totalpricedbl = (Integer.parseInt(qty) * Double.parseDouble(payableprice));
				try {
					JOb.put("item_id", product_id);
					JOb.put("qtyid", "");
					JOb.put("item_qty_unit", qtyunit);
					JOb.put("item_mrp", mrp);
					JOb.put("item_sellingprice", sellingprice);
					JOb.put("item_totalprice", String.valueOf(totalpricedbl));
					JOb.put("item_quantity", qty);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ItemJsonArr.put(JOb);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Closes the shared handle, so later callers reopen it through getReadableDatabase or
		// getWritableDatabase.
		db.close();
		System.out.println("ItemJsonArr "+ItemJsonArr.toString());
		return ItemJsonArr;
	}


	
}
