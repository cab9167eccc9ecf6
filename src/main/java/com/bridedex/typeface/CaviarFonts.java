/*
 * Loads the caviardreams font by passing its FontIds constant and the caller's context to
 * TypefaceLoader.
 */
package com.bridedex.typeface;

import android.content.Context;
import android.graphics.Typeface;

import com.bridedex.res.font.AppResources;

public final class CaviarFonts
{
	public static Typeface loadCaviarDreams(Context context)
	{
		return TypefaceLoader.load(AppResources.FontIds.caviardreams, context);
	}
}
