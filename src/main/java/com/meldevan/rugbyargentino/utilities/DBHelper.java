package com.meldevan.rugbyargentino.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.meldevan.rugbyargentino.modelos.ExpandableMenu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

	private static String DB_PATH;
	public static String DB_NAME = "menues.db";
	
	public static final String TABLE_MENU = "menu";
	public static final String COLUMN_NOMBRE = "titulo";
	public static final String COLUMN_ID = "";
	public static final String COLUMN_ID_PADRE = "idpadre";
	public static final String COLUMN_SUBMENU = "submenu";
	
	private SQLiteDatabase myDataBase;
	private final Context myContext;

	/**
	 * Constructor: Takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * 
	 * @param context
	 * @param dbname
	 */
	public DBHelper(Context context, String dbname) {
		super(context, dbname, null, 1);
		DB_NAME = dbname;
		this.myContext = context;
	}

	public SQLiteDatabase getDB() {
		return myDataBase;
	}

	/**
	 * Creates an empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {
		int versionCode;
		boolean dbExist;
		try {
			PackageInfo pInfo = myContext.getPackageManager().getPackageInfo(
					myContext.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
		}

		dbExist = checkDataBase();
		if (dbExist) {
			// do nothing - database already exist

		} else {

			try {
				getWritableDatabase();
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			if (android.os.Build.VERSION.SDK_INT >= 4.2) {
				DB_PATH = myContext.getApplicationInfo().dataDir
						+ "/databases/";
			} else {
				DB_PATH = "/data/data/" + myContext.getPackageName()
						+ "/databases/";
			}

			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

		} catch (SQLiteException e) {
			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		if (android.os.Build.VERSION.SDK_INT >= 4.2) {
			DB_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + myContext.getPackageName()
					+ "/databases/";
		}

		try {
			CopyAssets(DB_NAME, DB_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		myInput.close();

	}

	public void CopyAssets(String nombreDelArchivoEnAssets, String nombreDestino)
			throws Exception {
		// Abre y obtiene el archivo en assets.
		InputStream in = myContext.getAssets().open(nombreDelArchivoEnAssets);

		// Abre el archivo o carpeta de destino de la transferencia.
		if (android.os.Build.VERSION.SDK_INT >= 4.2) {
			DB_PATH = myContext.getApplicationInfo().dataDir + "/databases/";
		} else {
			DB_PATH = "/data/data/" + myContext.getPackageName()
					+ "/databases/";
		}

		OutputStream out = new FileOutputStream(DB_PATH + nombreDestino);

		// TRANSFIERE LOS BYTES.
		copiarFile(in, out);
		in.close();
		out.flush();
		out.close();

	}

	// Método que se lee y se escribe en otro
	private void copiarFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public void open() throws SQLException {
		try {
			createDataBase();
		} catch (IOException e) {

		}
		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ArrayList<ExpandableMenu> getParents(int currentId) {

		ArrayList<ExpandableMenu> padres = new ArrayList<ExpandableMenu>();

		ExpandableMenu menu;
		Cursor cur = myDataBase.rawQuery("SELECT * FROM " + TABLE_MENU
				+ " WHERE id=" + currentId, null);

		if (cur != null) {

			cur.moveToFirst();

			while (cur != null
					&& cur.getInt(cur.getColumnIndex(COLUMN_ID_PADRE)) != -1) {
				menu = new ExpandableMenu();
				menu.setId(cur.getInt(cur.getColumnIndex(COLUMN_ID)));
				menu.setTitle(cur.getString(cur.getColumnIndex(COLUMN_NOMBRE)));
				if (cur.getInt(cur.getColumnIndex(COLUMN_SUBMENU)) == 1) {
					menu.setHasSubMenu(true);
				} else {
					menu.setHasSubMenu(false);
				}
				padres.add(0, menu);
				currentId = cur.getInt(cur.getColumnIndex(COLUMN_ID_PADRE));
				cur.close();
				cur = myDataBase.rawQuery("SELECT * FROM " + TABLE_MENU
						+ " WHERE id=" + currentId, null);

				if (cur != null)
					cur.moveToFirst();
				else
					cur = null;
			}

			menu = new ExpandableMenu();
			menu.setId(cur.getInt(cur.getColumnIndex(COLUMN_ID)));
			menu.setTitle(cur.getString(cur.getColumnIndex(COLUMN_NOMBRE)));
			if (cur.getInt(cur.getColumnIndex(COLUMN_SUBMENU)) == 1) {
				menu.setHasSubMenu(true);
			} else {
				menu.setHasSubMenu(false);
			}
			padres.add(0, menu);
			cur.close();
		}

		return padres;
	}

	public ArrayList<ExpandableMenu> getMenu(int padre) {

		ExpandableMenu menu;
		ArrayList<ExpandableMenu> hijos = new ArrayList<ExpandableMenu>();

		Cursor cur = myDataBase.rawQuery("SELECT * FROM " + TABLE_MENU
				+ " WHERE idpadre=" + padre, null);

		if (cur != null) {
			for (cur.moveToFirst(); cur.isAfterLast() == false; cur
					.moveToNext()) {
				menu = new ExpandableMenu();
				menu.setId(cur.getInt(cur.getColumnIndex(COLUMN_ID)));
				menu.setTitle(cur.getString(cur.getColumnIndex(COLUMN_NOMBRE)));
				if (cur.getInt(cur.getColumnIndex(COLUMN_SUBMENU)) == 1) {
					menu.setHasSubMenu(true);
				} else {
					menu.setHasSubMenu(false);
				}
				hijos.add(menu);
			}
			cur.close();
		}

		return hijos;
	}

}
