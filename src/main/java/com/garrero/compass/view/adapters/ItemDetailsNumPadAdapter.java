/*
 * Feeds a grid of six number buttons, 4 through 9, each a text cell showing its value from
 * NUM_BUTTONS. New cells are inflated with a cached font and a touch listener that recolours the
 * digit while pressed; recycled cells only get their digit text replaced. On every bind the
 * LayoutModule, once ready, sizes the cell's text and height, with this cell set as its temporary
 * parent for the ID-based text size call.
 */
package com.garrero.compass.view.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.util.SimpleCallback;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.view.module.LayoutModule;

public class ItemDetailsNumPadAdapter extends BaseAdapter {
  
  private LayoutInflater inflater;
  private Context context;
  private final static float NUM_PAD_TEXT_SIZE = 0.05109489f;
  /**
   * The index in this array is the grid position, so getItem(0) is 4 and getItem(5) is 9.
   */
  private final static int[] NUM_BUTTONS = new int[] { 4, 5, 6, 7, 8, 9 };
  private GridView gridView;
  private LayoutModule m;

  public ItemDetailsNumPadAdapter(Context context, LayoutInflater inflater, GridView gridView, LayoutModule m) {
    this.inflater = inflater;
    this.context = context;
    this.gridView = gridView;
    this.m = m;
  }

  @Override
  public int getCount() {
    return NUM_BUTTONS.length;
  }

  @Override
  public Object getItem(int i) {
    return NUM_BUTTONS[i];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View view;
    
    if (convertView == null) {
      view = createView(NUM_BUTTONS[position] + "");
    } else {
      // A recycled cell may have shown another position's digit.
      view = convertView;
      ((TextView) view.findViewById(R.id.menu_item_numpad_item)).setText(NUM_BUTTONS[position] + "");
    }

    final View itemView = view;
    // The callback is queued for recycled cells too, so sizing is reapplied on each bind.
    m.onReady(new SimpleCallback() {
      
      @Override
      public void call() {
        m.setTemporaryParent(itemView);
        m.layoutTextSize(R.id.menu_item_numpad_item, NUM_PAD_TEXT_SIZE);
        m.layoutHeight(itemView, 0.168795620f);
        m.releaseTemporaryParent();
      }
    });
    
    return view;
  }
  
  private View createView(String numChar) {
    // Inflating against the grid without attaching gives the cell the grid's layout params while
    // leaving the adding of it to the GridView.
    View vw = inflater.inflate(R.layout.item_details_numpad_opt, gridView, false);
    final TextView item = (TextView) vw.findViewById(R.id.menu_item_numpad_item);
    Typeface font = TypeFacesCache.get(context, "fonts/BerninoSans-NarrowLight.otf");
    item.setTypeface(font);
    item.setText(numChar);
    item.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        TextView tv = (TextView) v;
        // Down shows the selected colour; up or cancel restores the normal one, so a press that is
        // cancelled, such as by a scroll, still clears.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          tv.setTextColor(context.getResources().getColor(R.color.menu_item_numpad_text_selected));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          tv.setTextColor(context.getResources().getColor(R.color.menu_item_numpad_text));
        }
        
        // Returning false lets click handling go on after the colour change.
        return false;
      }
    });
    return vw;
  }
}
