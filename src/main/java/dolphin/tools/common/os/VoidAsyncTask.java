/*
 * AsyncTask with no parameters, progress or result; parallelExecute uses the thread pool from API
 * 11.
 */
package dolphin.tools.common.os;

import android.os.AsyncTask;
import android.os.Build;

public class VoidAsyncTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}
	
	public void parallelExecute(){
		if(11 <= Build.VERSION.SDK_INT)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			execute();
	}
}
