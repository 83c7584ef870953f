/*
 * Cache-first bitmap lookup backed by one background thread. A cached bitmap is returned at once;
 * otherwise a request is queued, null is returned, and the callback gets the bitmap later through
 * the handler.
 */
package com.quasato.jt.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {

	Handler handler;
	private Thread loaderThread;
	Map cache;
	ArrayList pendingRequests;
	
	public BitmapLoader()
	{
		// The handler is created on the calling thread, so callbacks run on that thread's looper.
		handler = new ImageLoaderHandler(this);
		loaderThread = new ImageLoaderThread(this);
		cache = Collections.synchronizedMap(new HashMap());
		pendingRequests = new ArrayList();
		loaderThread.start();
	}
	
	public Bitmap loadBitmap(String path, int id, BitmapCallback callback)
	{
		// Entries are soft references, so a bitmap may have been reclaimed; its cleared entry is
		// removed so the path is fetched again.
		if(cache.containsKey(path))
		{
			SoftReference softReference = (SoftReference) cache.get(path);
			Bitmap bitmap = (Bitmap) softReference.get();
			if(bitmap != null)
				return bitmap;
			else
				cache.remove(path);
		}
		
		if(!cache.containsKey(path))
		{
			ImageRequest imageRequest = new ImageRequest(this);
			imageRequest.path = path;
			Log.i("path", path);
			imageRequest.callback = callback;
			// Locks the thread object because ImageLoaderThread waits on itself, and notify wakes
			// it. contains matches by path, so a path already queued is not added again and the
			// newer callback is dropped.
			synchronized(loaderThread)
			{
				if(!pendingRequests.contains(imageRequest))
				{
					pendingRequests.add(imageRequest);
					loaderThread.notify();
				}
			}
		}
		return null;
	}
}
