/*
 * Keeps three local SQLite tables of videos (downloaded, watched and liked) and turns their rows
 * into model objects. Each table stores an auto-assigned id plus videoid, path, title and image
 * path, and the liked table adds a view count. Insert methods add a row without checking for an
 * existing videoid, so one video can appear more than once. The is* checks and removeLikedVideo
 * look rows up by videoid. Read and lookup methods close the helper's database when done, and the
 * next getWritableDatabase call reopens it.
 */
package com.video.status.latest.music.CommanClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.video.status.latest.music.NewVideo.model.WatchedVideo;
import com.video.status.latest.music.NewVideo.model.MediaInfo;
import com.video.status.latest.music.NewVideo.model.VideoDetails;

import java.util.ArrayList;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

    public VideoDatabaseHelper(Context context) {
        // Sets the database file name and schema version 1; onUpgrade runs only if this version
        // number is raised.
        super(context, "Full Screen NewvideosStatus", null, 1);
    }

    public void onCreate(SQLiteDatabase db) {

        // id INTEGER PRIMARY KEY aliases SQLite's rowid, so rows inserted without an id get one
        // assigned automatically.
        String DATABASE_CREATE_DOWNLOAD = "CREATE TABLE tbl_download_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)";
        db.execSQL(DATABASE_CREATE_DOWNLOAD);
        String DATABASE_CREATE_HISTORY = "CREATE TABLE tbl_watch_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,imagepath TEXT)";
        db.execSQL(DATABASE_CREATE_HISTORY);
        // Only the liked table has the videoview column, which insertLikedVideo writes and
        // getLikedVideos reads back.
        String DATABASE_CREATE_LIKED = "CREATE TABLE tbl_liked_video(id INTEGER PRIMARY KEY,videoid TEXT,videopath TEXT,videotitle TEXT,videoview TEXT,imagepath TEXT)";
        db.execSQL(DATABASE_CREATE_LIKED);

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Re-runs the same CREATE TABLE statements against the existing database.
        onCreate(db);
    }


    /**
     * Returns every download row, or an empty list when the table is empty. Columns go into
     * MediaInfo by this mapping: id to id, videoid to videoId, videopath to videoUrl,
     * imagepath to imageUrl, videotitle to title.
     */
    public ArrayList<MediaInfo> getDownloadedVideos()
    {
        // A writable handle is opened even for this read, and it is closed before the method
        // returns.
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_download_video";
        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, null);
        ArrayList<MediaInfo> localArrayList = new ArrayList<>();

        // The cursor starts before the first row, so the first moveToNext lands on row 0 and each
        // later one advances a row; with zero rows the loop is skipped and the list stays empty.
        if(cursor.getCount() > 0)
            for(int i=0;i<cursor.getCount();i++) {
                cursor.moveToNext();
                MediaInfo videoInfo = new MediaInfo();
                // The integer id column is read as a string, and SQLite converts it, so id 5
                // arrives as "5".
                videoInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
                videoInfo.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                videoInfo.setVideoUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                videoInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                videoInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));

                videoInfo.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                localArrayList.add(videoInfo);
            }
        cursor.close();
        // Closing releases the helper's cached database, and the next getWritableDatabase call
        // opens it again.
        localSQLiteDatabase.close();
        return localArrayList;
    }

    /**
     * Columns go into WatchedVideo by this mapping: id to id, videoid to videoId,
     * videopath to videoUrl, imagepath to imageUrl, videotitle to title.
     */
    public ArrayList<WatchedVideo> getWatchedVideos()
    {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_watch_video";
        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, null);
        ArrayList<WatchedVideo> localArrayList = new ArrayList<>();

        // Uses the same row walk as getDownloadedVideos and builds one WatchedVideo per row.
        if(cursor.getCount() > 0)
            for(int i=0;i<cursor.getCount();i++) {
                cursor.moveToNext();
                WatchedVideo videoItem = new WatchedVideo();
                videoItem.setId(cursor.getString(cursor.getColumnIndex("id")));
                videoItem.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                videoItem.setVideoUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                videoItem.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                localArrayList.add(videoItem);
            }
        cursor.close();
        localSQLiteDatabase.close();
        return localArrayList;
    }

    /**
     * Columns go into VideoDetails by this mapping: id to id, videoid to videoId, videopath
     * to url, imagepath to imageUrl, videotitle to title, videoview to views.
     */
    public ArrayList<VideoDetails> getLikedVideos()
    {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_liked_video";
        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, null);
        ArrayList<VideoDetails> localArrayList = new ArrayList<>();

        // Uses the same row walk again; views come back as stored text because videoview is a TEXT
        // column.
        if(cursor.getCount() > 0)
            for(int i=0;i<cursor.getCount();i++) {
                cursor.moveToNext();
                VideoDetails videoItem = new VideoDetails();
                videoItem.setId(cursor.getString(cursor.getColumnIndex("id")));
                videoItem.setVideoId(cursor.getString(cursor.getColumnIndex("videoid")));
                videoItem.setUrl(cursor.getString(cursor.getColumnIndex("videopath")));
                videoItem.setImageUrl(cursor.getString(cursor.getColumnIndex("imagepath")));
                videoItem.setTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                videoItem.setViews(cursor.getString(cursor.getColumnIndex("videoview")));
                localArrayList.add(videoItem);
            }
        cursor.close();
        localSQLiteDatabase.close();
        return localArrayList;
    }

    /**
     * Adds a new row without checking whether videoid is already stored, so watching one video
     * twice leaves two rows, and isWatched still reports it as watched.
     */
    public boolean insertWatchedVideo(String videoId, String path, String image, String title) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("videoid", videoId);
        localContentValues.put("videopath", path);
        localContentValues.put("imagepath", image);
        localContentValues.put("videotitle", title);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long result = localSQLiteDatabase.insert("tbl_watch_video", null, localContentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Unlike the read methods, the insert methods leave the database open after writing.
     */
    public boolean insertDownloadedVideo(String videoid, String path, String image, String title) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("videoid", videoid);
        localContentValues.put("videopath", path);
        localContentValues.put("imagepath", image);
        localContentValues.put("videotitle", title);
        long result = localSQLiteDatabase.insert("tbl_download_video", null, localContentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    public void insertLikedVideo(String videoid, String path, String image, String title, String views) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("videoid", videoid);
        localContentValues.put("videopath", path);
        localContentValues.put("imagepath", image);
        localContentValues.put("videotitle", title);
        localContentValues.put("videoview", views);
        // The row id returned by insert is not passed back, because this method returns nothing.
        localSQLiteDatabase.insert("tbl_liked_video", null, localContentValues);
    }

    /**
     * Deletes one liked row for the given videoid: it first looks up that row's id, then deletes
     * by that id.
     */
    public void removeLikedVideo(String id) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_liked_video WHERE videoid = ?";

        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, new String[]{id});
        cursor.moveToNext();
        // When no row matches, idd stays "0" and the DELETE targets id 0; auto-assigned ids start
        // above 0, so nothing is removed.
        String idd = "0";
        // moveToFirst moves back to the first match whatever the moveToNext above did, so when
        // several rows share the videoid only the first one's id is used and the others remain.
        if (cursor.moveToFirst()) {
            idd = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        localSQLiteDatabase.execSQL("DELETE FROM tbl_liked_video WHERE id=?", new Object[]{idd});
        localSQLiteDatabase.close();
    }

    /**
     * Returns true when at least one download row has this videoid; duplicates from repeated
     * inserts still give true.
     */
    public boolean isDownloaded(String id) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_download_video  WHERE videoid = ? ";

        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, new String[]{id});
        // Both branches close the cursor and the database before returning, so no handle stays
        // open on either path.
        if (cursor.getCount() > 0) {
            cursor.close();
            localSQLiteDatabase.close();
            return true;
        } else {
            cursor.close();
            localSQLiteDatabase.close();
            return false;
        }
    }

    public boolean isWatched(String id) {
        // Runs the same count-based check as isDownloaded, against the watch table.
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_watch_video  WHERE videoid = ? ";

        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, new String[]{id});
        if (cursor.getCount() > 0) {
            cursor.close();
            localSQLiteDatabase.close();
            return true;
        } else {
            cursor.close();
            localSQLiteDatabase.close();
            return false;
        }

    }

    public boolean isLiked(String id) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_liked_video  WHERE videoid = ? ";

        Cursor cursor = localSQLiteDatabase.rawQuery(selectQuery, new String[]{id});
        // Logs the match count at verbose level before deciding.
        Log.v("getcountt", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.close();
            localSQLiteDatabase.close();
            return true;
        } else {
            cursor.close();
            localSQLiteDatabase.close();
            return false;
        }

    }
}
