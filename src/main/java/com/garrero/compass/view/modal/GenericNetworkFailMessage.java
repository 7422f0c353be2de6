/*
 * Network-failure message: showError displays the network message and title strings on the given
 * activity and returns this same instance.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.R;
import com.garrero.compass.view.mainscreens.BaseActivity;

public class GenericNetworkFailMessage extends GenericErrorMessage {

    public GenericNetworkFailMessage(){
        super();
    }

    @Override
    public GenericNetworkFailMessage showError(BaseActivity activity){
        showMessage(activity, R.string.modal_network_msg, R.string.modal_network);
        return this;
    }
}
