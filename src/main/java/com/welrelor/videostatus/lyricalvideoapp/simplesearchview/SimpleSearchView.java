/*
 * A FrameLayout holding one white, single-line EditText whose keyboard action is Search. A
 * non-blank, trimmed query goes to the listener. showSearch and closeSearch change the visibility
 * and keep isSearchOpen in step with it. Closing also clears the text, so the next opening starts
 * empty.
 */
package com.welrelor.videostatus.lyricalvideoapp.simplesearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search bar: a one-line text field whose search action hands the text to the query listener.
 * It starts open unless the layout hides it.
 */
public class SimpleSearchView extends FrameLayout {
    public boolean isSearchOpen;
    public EditText editText;
    public OnQueryTextListener onQueryTextListener;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);
    }

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor has already applied the layout's visibility attribute, so
        // this reflects what the layout set.
        isSearchOpen = getVisibility() == VISIBLE;
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setHint("Search");
        editText.setBackgroundColor(0xFFFFFFFF);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = editText.getText().toString().trim();
                // The action counts as handled only when the listener says so; blank text or no
                // listener returns false, and the editor's default action runs.
                return !query.isEmpty() && onQueryTextListener != null && onQueryTextListener.onQueryTextSubmit(query);
            }
        });
    }

    public void showSearch() {
        setVisibility(VISIBLE);
        isSearchOpen = true;
        // Focus moves to the field, so typing can begin right away.
        editText.requestFocus();
    }

    public void closeSearch() {
        setVisibility(GONE);
        isSearchOpen = false;
        // Cleared on close, so an old query is not shown or submitted when the bar opens again.
        editText.setText("");
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }
}
