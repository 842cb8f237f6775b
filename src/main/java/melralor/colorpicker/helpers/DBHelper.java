/*
 * Gives read access to a color database that ships as the app asset db.sqlite. The first
 * getInstance call builds the helper, whose constructor copies the asset into the app's databases
 * directory, replacing any file already there. getColorsByPalette then opens that file through
 * SQLiteOpenHelper, reads the rows of colors_view for one group, and turns each row into a
 * ColorRecord. onCreate and onUpgrade do nothing, so the schema and data come only from the copied
 * asset.
 */
package melralor.colorpicker.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import melralor.colorpicker.models.ColorRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Created lazily and then shared by every caller of getInstance.
     */
    private static DBHelper instance;

    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final String DB_NAME = "db.sqlite";
    private static final int DB_VERSION = 1;

    public static final long LAST_DB_UPDATE_TIMESTAMP = 1571556034000L;

    private String TAG = getClass().getSimpleName();

    /**
     * Every construction copies the asset over the on-disk file, so the database always starts as
     * the bundled copy. The handle opened on the copy is closed again; queries open their own.
     */
    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        openDataBase(context).close();
    }

    /**
     * Only the first call's context is used; later calls ignore their argument and return the same
     * instance.
     */
    static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    /**
     * An IOException during the copy becomes an unchecked RuntimeException, so construction fails
     * instead of opening whatever file is on disk. NO_LOCALIZED_COLLATORS skips the locale setup,
     * so the asset does not need an android_metadata table.
     */
    private SQLiteDatabase openDataBase(Context context) throws SQLException {
        File file = context.getDatabasePath(DB_NAME);
        try {
            copyDatabaseFromAsset(context);
            Log.d(TAG, "Success copying database from assets folder");
        } catch (IOException e) {
            throw new RuntimeException("Error creating source database", e);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    private void copyDatabaseFromAsset(Context context) throws IOException {
        InputStream mInput = context.getAssets().open(DB_NAME);
        String outFileName = context.getApplicationInfo().dataDir + DB_PATH_SUFFIX + DB_NAME;
        File f = new File(context.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists()) {
            // mkdir creates only the last directory, so this relies on dataDir already existing.
            f.mkdir();
        }

        OutputStream mOutput = new FileOutputStream(outFileName);
        byte[] mBuffer = new byte[1024];
        int mLength;
        // read returns -1 at end of stream, which ends the loop. A 2500-byte asset is written as
        // chunks of 1024, 1024 and 452 bytes.
        while ((mLength = mInput.read(mBuffer)) > 0) {
            mOutput.write(mBuffer, 0, mLength);
        }
        mOutput.flush();
        mOutput.close();
        mInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Column order is relied on: column 0 is the name id and column 1 is the hex digits without
     * '#'. The prefix makes a value such as FF0000 parse as #FF0000, and a malformed value makes
     * parseColor throw. The group is passed as a bound argument, and no matching rows gives an
     * empty list.
     */
    ArrayList<ColorRecord> getColorsByPalette(String paletteId) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<ColorRecord> colors = new ArrayList<>();
        Cursor cur = db.rawQuery(
                "SELECT * FROM colors_view WHERE groupName = ?", new String[]{paletteId});

        if (cur != null) {
            while (cur.moveToNext()) {
                colors.add(new ColorRecord(cur.getString(0),
                        Color.parseColor("#" + cur.getString(1)), paletteId));
            }
            cur.close();
            // The database is closed after each query; the next call reopens it through
            // getReadableDatabase.
            db.close();
        }

        return colors;
    }
}
