/*
 * Receives DownloadManager broadcasts and sends each one to an overridable hook chosen by its
 * action. register builds a filter for completion, notification-click and view-downloads actions
 * and registers this receiver on the given context; unregister removes it, so it should follow a
 * matching register. On completion the receiver queries DownloadManager for the download's row and
 * passes its local file, or null, to the three-argument hook. The hooks do nothing by default, so
 * subclasses override the ones they need.
 */
package dolphin.tools.common.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import dolphin.tools.util.DownloadUtil;
import dolphin.tools.util.StringUtil;

import java.io.File;

/**
 * base class of download manager broadcast receiver
 */
public class DownloadManagerBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without the id extra yields 0, which is then passed to the hooks unchanged.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
            onDownloadComplete(context, downloadId);
        }else if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)){
            onClickNotification(context, downloadId);
        }else if(DownloadManager.ACTION_VIEW_DOWNLOADS.equals(action)){
            onViewDownloads(context, downloadId);
        }
    }

    /**
     * looks up the local file of the finished download and passes it on
     *
     * @param context
     * @param downloadId
     */
    public void onDownloadComplete(Context context, long downloadId){
    	// The query is filtered to this single id, so at most the first matching row is read.
    	DownloadManager mgr = DownloadUtil.getDownloadManager(context);
    	DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = mgr.query(query);
        // With no cursor no hook runs at all.
        if(cursor == null)
        	return ;
        try {
        // If no row matches the id, for example because the download was removed, no completion
        // hook is called.
        if (cursor.moveToFirst()) 
        {
            String fileName = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
    		// A blank or missing filename is reported as a null File rather than skipped.
    		if(!StringUtil.isBlank(fileName))
    			onDownloadComplete(context, downloadId, new File(fileName));
    		else
    			onDownloadComplete(context, downloadId, null);
        }
        } finally {
            // Closing in finally releases the cursor even if a subclass hook throws.
            cursor.close();
        }
    }
    public void onDownloadComplete(Context context, long downloadId, File downloadFile){}
    public void onClickNotification(Context context, long downloadId){}
    public void onViewDownloads(Context context, long downloadId){}


    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
