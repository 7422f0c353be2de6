/*
 * Lists what ErrorTextModule needs from its host view: colours, a context, text watchers and the
 * error calls it forwards.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.text.TextWatcher;

public interface ErrorTextExtension {
	
	void showError();
	
	ErrorTextModule getErrorTextModule();

	Context getContext();

	int getTextColor();
	
	void setTextColor(int color);
	
	void addTextChangedListener(TextWatcher watcher);
	
	void removeTextChangedListener(TextWatcher watcher);

	void setOnErrorListener(ErrorTextListener listener);

	void showErrorMessage(String errorMessage);

}
