/*
 * Modal list picker for one option group of a menu item; it keeps the chosen values in the
 * selected list and mirrors each change into the cart item and the listener. Before the dialog is
 * created, setOptions is required, and setSelected may preselect values. Selection callbacks also
 * need setCartItem and setOnOptionSelected. onCreateDialog sets the title from the option type and
 * the current selection. It then builds the adapter, forwards row taps to the inherited
 * setSelected(position, view), and records preselected rows in selectedViewData. onSelected and
 * onDeSelected update the cart item, the list, the listener and the title.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNMenuItemOptionType;
import com.garrero.compass.model.CNMenuItemOptionValue;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartItemOption;
import com.garrero.compass.util.ResourceUtil;
import com.garrero.compass.view.adapters.OptionPickerListAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class MenuItemOptionPicker extends ModalItemPicker 
{
	private CNShoppingCartItem cartItem;
	private CNMenuItemOption options;
	private ArrayList<CNMenuItemOptionValue> selected;
	private MenuItemOptionPicker.OnOptionSelected onOptionSelected;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Selection may have been supplied through setSelected; otherwise an empty list is created
		// so the size checks and the adapter below always have a list.
		if ( selected == null )
		{
			selected = new ArrayList<CNMenuItemOptionValue>();
		}
		
		Dialog dialog = super.onCreateDialog( savedInstanceState );
		
		// Should modal show multiple selection?
		if (options.getType() == CNMenuItemOptionType.MULTI_SELECTION ) {
			this.setIsMultiSelect(true);
			hideDescriptionBox();
			// join summarizes the selection: none gives the default text, one gives its name,
			// several give a count.
			title.setText( join( selected ) );
		}
		
		else {
			// Single selection: show the chosen value, or the default text if nothing is chosen

			if (selected.size() == 1) {
				CNMenuItemOptionValue value = selected.get(0);
				
				// The description box stays visible only when the single chosen value has a
				// non-empty description.
				if ( value.getDescription() == null || value.getDescription().length() == 0) {
					hideDescriptionBox();
				}
				
				title.setText( value.getName() );
			}
			else
			{
				// Reached for zero or for more than one preselected value, and both cases show the
				// default text.
				title.setText( ResourceUtil.getString( R.string.mp_multi_default ) );
				hideDescriptionBox();
			}
		}
		
		if ( options != null ) {
			// Copied into the inherited maxSelection from the option group's maximum quantity.
			maxSelection = options.getMaxQty();
			
			OptionPickerListAdapter adapter = new OptionPickerListAdapter( options, getLayoutModule() );
			adapter.setSelected( selected );
			adapter.setOnItemClick(new OptionPickerListAdapter.OnItemClick() {
				@Override
				public void onItemClick(View view, int position) {
					setSelected( position, view );
				}
			});
			
			items.setAdapter( adapter );
			
			// Preselected values are matched to adapter rows by id, not by reference, and each
			// match records its row position and item id in selectedViewData; a value whose id
			// matches several rows adds an entry for each.
			for ( CNMenuItemOptionValue value : selected ) {
				for ( int i = 0; i < items.getAdapter().getCount(); i++) {
					if ( value.getId() == ((CNMenuItemOptionValue) items.getAdapter().getItem( i )).getId() ) {
						selectedViewData.add( new SelectedViewData( i, items.getAdapter().getItemId(i) ) );
					}
				}
			}
		}
        
		
		return dialog;
	}
	
	/**
	 * Rewrites the title from the current selection via join.
	 */
	private void setTitleSelected() {
		title.setText( join( selected ) );
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	/**
	 * Called once item is selected
	 */
	@Override
	protected void onSelected( int position, long id ) {
		// Looks up the tapped value by list position and adds it to the cart item under this
		// option group before updating the local list.
		CNMenuItemOptionValue item = ( CNMenuItemOptionValue ) items.getItemAtPosition( position );
		cartItem.addOption( item, options );
		description.setText( item.getDescription() );
		
		// indexOf uses equals, so a value already in the list is not added twice when it is
		// selected again.
		if ( selected.indexOf( item ) == -1 ) {
			selected.add( item );
		}


		// The listener receives the live list instance, not a copy, so later changes show through
		// it.
		onOptionSelected.setData( selected );
		
		setTitleSelected();
		
	}
	
	@Override
	protected void onDeSelected( int position, long id ) {
		// Mirror of onSelected: removes the value from the cart item and from the list, if it is
		// present.
		CNMenuItemOptionValue item = ( CNMenuItemOptionValue ) items.getItemAtPosition( position );
		
		cartItem.removeOption( item );
		
		if ( selected.indexOf( item ) != -1 ) {
			selected.remove( item );
		}
		
		onOptionSelected.setData( selected );
		
		// Once the last value is removed, the title falls back to the default text, e.g.
		// deselecting the only chosen value.
		if ( selected.size() == 0 ) {
			title.setText( getResources().getString(R.string.mp_multi_default) );
		}
		else {
			setTitleSelected();
		}
	}


	/* Data Access */
	

	public CNMenuItemOption getOptions() {
		return options;
	}

	public void setOptions(CNMenuItemOption options) {
		this.options = options;
	}

	/**
	 * Returns the live list that the dialog mutates.
	 */
	public ArrayList<CNMenuItemOptionValue> getSelected() {
		return selected;
	}
	
	/**
	 * Sets the preselection used on the next dialog creation; a null list is replaced by an empty
	 * one there.
	 */
	public void setSelected( ArrayList<CNMenuItemOptionValue> s ) {
		selected = s;
	}

	public void setCartItem( CNShoppingCartItem item ) {
		cartItem = item;
	}
	

	public void setOnOptionSelected( MenuItemOptionPicker.OnOptionSelected listener ) {
		onOptionSelected = listener;
	}


	/* Interface */
	

	public interface OnOptionSelected {
		void setData( ArrayList<CNMenuItemOptionValue> s );
	}
	

	/**
	 * Example: three values give the mp_count format filled with 3 under Locale.US, one value
	 * gives its name, and an empty list gives the default text.
	 */
	public static String join ( ArrayList<CNMenuItemOptionValue> selected ) {
		String str = "";
		if ( selected.size() > 1 ) {
			String format	= ResourceUtil.getString( R.string.mp_count );
			
			str	= String.format( Locale.US, format, selected.size() );
		} 
		else if ( selected.size() == 1 ) {
			str = selected.get( 0 ).getName();
		}
		else {
			str = ResourceUtil.getString( R.string.mp_multi_default );
		}
		
		return str;
	}	
	
	
	
	/**
	 * Same labelling rule as join, applied to options already stored on a cart item.
	 */
	public static String reinit_join ( ArrayList<CNShoppingCartItemOption> selected ) {
		String str = "";
		if ( selected.size() > 1 ) {
			String format	= ResourceUtil.getString( R.string.mp_count );
			
			str	= String.format( Locale.US, format, selected.size() );
		} 
		else if ( selected.size() == 1 ) {
			str = selected.get( 0 ).getName();
		}
		else {
			str = ResourceUtil.getString( R.string.mp_multi_default );
		}
		
		return str;
	}	
}
