/*
 * Wraps the app's SQLite database MY_DATABASE, version 2, whose translator table stores text pairs
 * with their language tags and a fav flag. An open method must run before updateFavorite, because
 * the open method is what sets db, and each open call builds a fresh DbHelper.
 */
package com.welnovik.samoantoenglishtranslator;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper 
{	
	public Context ctx;
	public DbHelper dbHelper; 
	public SQLiteDatabase db;
	
	public DatabaseHelper(Context mctx) 
	{
		ctx = mctx;		
	}

	/* Update Favorite Value */
	public void updateFavorite( String lang1, String lang2, String tagLang1, String tagLang2, String Fav ) 
	{							
		// Values are bound to the placeholders in order. SQLite column names ignore case, so
		// strLang2 matches the column strlang2.
		String sql="update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?";
		String[] args={Fav, lang1, lang2, tagLang1, tagLang2};
		Log.d( "fav", Fav + "..." + lang1 + "....." + lang2 + "..........." + tagLang1 + "............" + tagLang2 );
		db.execSQL(sql,args);		
	}	

	public class DbHelper extends SQLiteOpenHelper
	{

		public DbHelper(Context context, String name,
						SQLiteDatabase.CursorFactory factory, int version)
		{
			// The factory argument is ignored and null is passed, so the default cursor factory is
			// used.
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) 
		{
			// The UNIQUE constraint on the two texts allows only one row per text pair, whatever
			// its tags.
			_db.execSQL("create table translator (_id integer primary key autoincrement, "
						+ "strlang1 text not null , " 
						+ "strlang2 text not null , "
						+ "taglang1 text not null, "
						+ "taglang2 text not null, "
						+ "fav text not null,"
						+ "UNIQUE ( strlang1, strlang2));");					
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
		{
		}		
	}	
	
	// ---opens the database---
	public DatabaseHelper openReadable() throws SQLException 
	{
		dbHelper = new DbHelper(ctx, "MY_DATABASE",null, 2);
		db = dbHelper.getReadableDatabase();
		return this;
	}

	// ---opens the database---
	public DatabaseHelper openWritable() throws SQLException 
	{
		dbHelper = new DbHelper(ctx, "MY_DATABASE",null, 2);
		db = dbHelper.getWritableDatabase();
		return this;
	}	
}
