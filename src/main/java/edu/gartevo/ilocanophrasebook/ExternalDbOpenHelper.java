/*
 * Copies the bundled SQLite asset into the app's database path the first time it is opened, then
 * opens that file read-write on this open and every later one. openDataBase checks whether the
 * file exists and calls copyDataBase only when it is missing, so the copy always finishes before
 * the first open.
 */
package edu.gartevo.ilocanophrasebook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the phrase database that ships in the assets. The asset is copied once into the app's
 * database path, and every later open uses that copy, so the favorites written by one screen are
 * seen by the others and after a restart.
 */
public class ExternalDbOpenHelper {
    private final Context context;
    private final String dbName;

    public ExternalDbOpenHelper(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    public SQLiteDatabase openDataBase() {
        File dbFile = context.getDatabasePath(dbName);
        // The only test is whether the file exists, so a file already there is never replaced by
        // the asset, even when the asset differs.
        if (!dbFile.exists()) {
            copyDataBase(dbFile);
        }
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyDataBase(File dbFile) {
        // The databases directory may not exist before the first database is made, and
        // FileOutputStream would fail without it.
        dbFile.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(dbName);
            OutputStream out = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int length;
            // Copies in chunks of up to 8192 bytes until read returns -1 at the end of the asset.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // The checked IOException becomes an unchecked one, so openDataBase declares nothing
            // and a failed copy stops the open.
            throw new RuntimeException("Could not copy the bundled database " + dbName, e);
        }
    }
}
