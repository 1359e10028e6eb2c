/*
 * The event store's SQLite database: one table of events, each with its backend, time and payload.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabase extends SQLiteOpenHelper {
   public static final int SCHEMA_VERSION = 1;

   public EventDatabase(Context context, String name, int schemaVersion) {
      super(context, name, null, schemaVersion);
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, backend TEXT NOT NULL, time_ms INTEGER NOT NULL, payload BLOB)");
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Version 1 is the only schema so far: nothing to migrate.
   }
}
