/*
 * Joins the text of several FontSpanInfo pieces and gives each piece its own typeface span over
 * its slice of the joined string.
 */
package com.garrero.compass.util;

import android.text.SpannableString;
import android.text.Spanned;

import com.garrero.compass.view.extension.CustomTypefaceSpan;

public class SpannableFontBuilder {
	
	public static SpannableString getCustomFontSpannable(FontSpanInfo... fontSpanInfos){
		String message = "";
		for(FontSpanInfo spanInfo : fontSpanInfos){
			message += spanInfo.getText();
		}		

		SpannableString spannable = new SpannableString(message);
		// Holds each piece's start offset: the pieces "Hi " and "there" get spans 0–3 and 3–8.
		int currentWritePos = 0;
		for(FontSpanInfo spanInfo : fontSpanInfos){
			spannable.setSpan(new CustomTypefaceSpan("sans-serif", spanInfo.getTypeface()), currentWritePos, currentWritePos + spanInfo.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
			currentWritePos+= spanInfo.getText().length();
		}
		return spannable;
	}

}
