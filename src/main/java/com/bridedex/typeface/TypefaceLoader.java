/*
 * Loads a font resource by id through ResourcesCompat and keeps each loaded Typeface in one static
 * SparseArray shared by every caller. Lookup, load and store all happen under a single lock on
 * that array. A missing font falls back to Typeface.DEFAULT without being stored, so a later call
 * for the same id tries the resource again.
 */
package com.bridedex.typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.SparseArray;

/**
 * Loads a font resource by its id (the ids of com.bridedex.res.font.AppResources.FontIds, pinned in
 * res/values/public.xml) and keeps each loaded Typeface for later calls.
 */
public final class TypefaceLoader
{
	private static final String TAG = "TypefaceLoader";
	private static final SparseArray<Typeface> CACHE = new SparseArray<Typeface>();

	private TypefaceLoader()
	{
	}

	/**
	 * The font with the given resource id. When the app has no such font, the default typeface is
	 * returned and the miss is logged.
	 */
	public static Typeface load(int fontResId, Context context)
	{
		// One lock covers lookup and load, so two threads asking for the same id never both load
		// it; callers for other ids wait meanwhile.
		synchronized (CACHE)
		{
			Typeface typeface = CACHE.get(fontResId);
			if (typeface == null)
			{
				try
				{
					typeface = ResourcesCompat.getFont(context, fontResId);
				}
				catch (Resources.NotFoundException e)
				{
					Log.w(TAG, "no font resource 0x" + Integer.toHexString(fontResId));
				}
				// A null result, whether getFont returned it or the catch left it, is not stored,
				// so each later call retries the load.
				if (typeface == null)
				{
					return Typeface.DEFAULT;
				}
				CACHE.put(fontResId, typeface);
			}
			return typeface;
		}
	}
}
