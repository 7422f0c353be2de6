/*
 * Single-choice picker for a menu item's serving size. Creation hides the description box, sets a
 * fixed title, and builds the adapter only when sizes exist. It marks the preselected size's row
 * by id and forwards row taps to the inherited setSelected(position, view). onSelected writes the
 * chosen size into the cart item, reads the stored size back as the new selection, and passes it
 * with the menu item to the listener. The sizes, the cart item and the listener must be set before
 * use; setSelected is optional.
 */
package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNMenuItemServingSize;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartItemSize;
import com.garrero.compass.view.adapters.SizePickerListAdapter;

public class MenuItemSizePicker extends ModalItemPicker 
{
	private CNShoppingCartItem cartItem;
	private CNShoppingCartItemSize selected;
	private OnOptionSelected onOptionSelected;
	private CNMenuItemServingSize sizes[];
	private SizePickerListAdapter adapter;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		Dialog dialog = super.onCreateDialog( savedInstanceState );

		hideDescriptionBox();
		title.setText( this.getResources().getString( R.string.mp_select_your_size ) );
		
		// With null or empty sizes no adapter is set, so the list stays empty.
		if ( sizes !=null && sizes.length > 0) {
			adapter = new SizePickerListAdapter( sizes, getLayoutModule() );
			adapter.setSelected( selected );
			items.setAdapter( adapter );
			
			// The preselected cart size is matched to serving sizes by id, and each matching row's
			// position and item id are recorded in selectedViewData.
			if ( selected != null ) {
				for (int i = 0; i < items.getAdapter().getCount(); i++) {
					if ( selected.getId() == ((CNMenuItemServingSize) items.getAdapter().getItem( i )).getId() ) {
						selectedViewData.add( new SelectedViewData( i, items.getAdapter().getItemId(i) ) );
					}
				}
			}
			
			adapter.setOnItemClick(new SizePickerListAdapter.OnItemClick() {
				@Override
				public void onItemClick(View view, int position) {
					setSelected( position, view );
				}
			});
		}
        
		return dialog;
	}	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}


	@Override
	protected void onSelected( int position, long id ) {
		CNMenuItemServingSize size = ( CNMenuItemServingSize ) items.getItemAtPosition( position );
		// The menu item is taken from the cart item and passed to the listener with the new size.
		CNMenuItem item = cartItem.getItem();
		
		cartItem.setSize( size );
		// The selection becomes the cart item's own size object, since the tapped
		// CNMenuItemServingSize is a different type from CNShoppingCartItemSize.
		selected = cartItem.getSize();
		
		// Refreshes the adapter's notion of the chosen size so the list reflects the new choice.
		adapter.setSelected( selected );
		onOptionSelected.setData( selected, item );
	}
	

	/* Data Access */

	public void setSizes( CNMenuItemServingSize sizes[] ) {
		this.sizes = sizes;
	}
	
	/**
	 * Preselection used on the next dialog creation; null leaves no row marked.
	 */
	public void setSelected( CNShoppingCartItemSize s) {
		selected = s;
	}

	public void setCartItem( CNShoppingCartItem item ) {
		cartItem = item;
	}
	

	public void setOnOptionSelected( OnOptionSelected listener) {
		onOptionSelected = listener;
	}


	/* Interface */
	

	public interface OnOptionSelected {
		void setData( CNShoppingCartItemSize s, CNMenuItem item );
	}
	
}
