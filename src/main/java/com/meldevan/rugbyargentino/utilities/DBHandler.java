package com.meldevan.rugbyargentino.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldevan.rugbyargentino.modelos.ExpandableMenu;
import com.meldevan.rugbyargentino.modelos.Noticia;

import java.util.ArrayList;

/**
 * The app's own cache: the menu stored by SplashActivity, the news last listed and the alerts.
 * The name passed in is ignored; the database is always DB_NAME, at the version given.
 */
public class DBHandler extends SQLiteOpenHelper {

	/**
	 * Every instance opens this one file whatever name is passed, so all handlers share the same
	 * tables.
	 */
	private static final String DB_NAME = "rugbyargentino.db";

	public DBHandler(Context context, String name, CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// menu has no key, so inserting the same id twice keeps both rows and findMenu returns the
		// one with the lowest orden.
		db.execSQL("CREATE TABLE menu (id INTEGER, name TEXT, iconURL TEXT, parent_id INTEGER, URL TEXT,"
				+ " style TEXT, type TEXT, viewpager_page INTEGER, submenu INTEGER, orden INTEGER)");
		db.execSQL("CREATE TABLE noticias (id_server INTEGER, titulo TEXT, titulo2 TEXT, titulo3 TEXT,"
				+ " descripcion TEXT, URL TEXT, foto TEXT, fecha TEXT)");
		// The primary key on id_server is what makes replace in insertAlarma overwrite instead of
		// adding a row.
		db.execSQL("CREATE TABLE alarmas (id_server INTEGER PRIMARY KEY, id_programa INTEGER, name TEXT,"
				+ " repeticion INTEGER, horario INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version rise drops all three tables and recreates them empty, so the cached menu,
		// news and alerts are lost.
		db.execSQL("DROP TABLE IF EXISTS menu");
		db.execSQL("DROP TABLE IF EXISTS noticias");
		db.execSQL("DROP TABLE IF EXISTS alarmas");
		onCreate(db);
	}

	public void insertMenu(ContentValues cv) {
		getWritableDatabase().insert("menu", null, cv);
	}

	public void deleteMenu() {
		getWritableDatabase().delete("menu", null, null);
	}

	/** The children of parent by orden; root items have parent -1. */
	public ArrayList<ExpandableMenu> getMenu(int parent) {
		return queryMenu("parent_id", parent);
	}

	/** The node and its ancestors, root first. */
	public ArrayList<ExpandableMenu> getParents(int id) {
		ArrayList<ExpandableMenu> padres = new ArrayList<ExpandableMenu>();
		ExpandableMenu menu = findMenu(id);
		// Stops at parent -1 or at a parent id with no row. An id with no row gives an empty list,
		// and parent_id chains must not loop back or this never ends.
		while (menu != null) {
			// Inserting at 0 puts the root first: leaf 7 under 3 under root 1 gives [1, 3, 7].
			padres.add(0, menu);
			menu = menu.getIdPadre() == -1 ? null : findMenu(menu.getIdPadre());
		}
		return padres;
	}

	/** The match pages of a /zona entry: its children by orden. */
	public ArrayList<ExpandableMenu> getMenuMatches(int id) {
		return getMenu(id);
	}

	/** The entry itself, or an empty ExpandableMenu when there is none. */
	public ExpandableMenu getParentsMenu(int id) {
		ExpandableMenu menu = findMenu(id);
		return menu != null ? menu : new ExpandableMenu();
	}

	public void insertNoticia(ContentValues cv) {
		getWritableDatabase().insert("noticias", null, cv);
	}

	public void deleteNoticias() {
		getWritableDatabase().delete("noticias", null, null);
	}

	/** The stored news in insertion order. */
	public ArrayList<Noticia> getNoticias() {
		ArrayList<Noticia> noticias = new ArrayList<Noticia>();
		// Ordering by rowid keeps the order the rows were inserted in.
		Cursor cur = getReadableDatabase().query("noticias", null, null, null, null, null, "rowid");
		while (cur.moveToNext())
			noticias.add(toNoticia(cur));
		cur.close();
		return noticias;
	}

	/** The stored article with that server id, or null. */
	public Noticia getNoticia(long serverId) {
		Cursor cur = getReadableDatabase().query("noticias", null, "id_server = ?",
				new String[] { String.valueOf(serverId) }, null, null, "rowid");
		// noticias has no key, so several rows may share an id_server; the first one inserted is
		// returned.
		Noticia noticia = cur.moveToFirst() ? toNoticia(cur) : null;
		cur.close();
		return noticia;
	}

	/** An alert that comes again (same id_server) replaces its row. */
	public void insertAlarma(ContentValues cv) {
		getWritableDatabase().replace("alarmas", null, cv);
	}

	private ExpandableMenu findMenu(int id) {
		ArrayList<ExpandableMenu> menu = queryMenu("id", id);
		return menu.isEmpty() ? null : menu.get(0);
	}

	/** Menu rows whose column (a name from this class, never input) equals value, by orden. */
	private ArrayList<ExpandableMenu> queryMenu(String column, int value) {
		ArrayList<ExpandableMenu> menu = new ArrayList<ExpandableMenu>();
		// Only the value is bound as a parameter; the column name goes into the SQL as it is.
		Cursor cur = getReadableDatabase().query("menu", null, column + " = ?",
				new String[] { String.valueOf(value) }, null, null, "orden");
		while (cur.moveToNext())
			menu.add(toMenu(cur));
		cur.close();
		return menu;
	}

	private ExpandableMenu toMenu(Cursor cur) {
		ExpandableMenu menu = new ExpandableMenu();
		menu.setId(cur.getInt(cur.getColumnIndexOrThrow("id")));
		menu.setTitle(cur.getString(cur.getColumnIndexOrThrow("name")));
		menu.setIdPadre(cur.getInt(cur.getColumnIndexOrThrow("parent_id")));
		menu.setAction(cur.getString(cur.getColumnIndexOrThrow("URL")));
		menu.setIconURL(cur.getString(cur.getColumnIndexOrThrow("iconURL")));
		// Only 1 counts as having a submenu; any other stored number reads as false.
		menu.setHasSubMenu(cur.getInt(cur.getColumnIndexOrThrow("submenu")) == 1);
		menu.setPagerPosition(cur.getInt(cur.getColumnIndexOrThrow("viewpager_page")));
		return menu;
	}

	private Noticia toNoticia(Cursor cur) {
		Noticia noticia = new Noticia();
		noticia.setId(cur.getLong(cur.getColumnIndexOrThrow("id_server")));
		noticia.setTitulo(cur.getString(cur.getColumnIndexOrThrow("titulo")));
		noticia.setTitulo2(cur.getString(cur.getColumnIndexOrThrow("titulo2")));
		noticia.setTitulo3(cur.getString(cur.getColumnIndexOrThrow("titulo3")));
		noticia.setDescripcion(cur.getString(cur.getColumnIndexOrThrow("descripcion")));
		noticia.setLink(cur.getString(cur.getColumnIndexOrThrow("URL")));
		noticia.setFoto(cur.getString(cur.getColumnIndexOrThrow("foto")));
		noticia.setTiempo(cur.getString(cur.getColumnIndexOrThrow("fecha")));
		// Every article read from the cache gets type 1.
		noticia.setType(1);
		return noticia;
	}
}
