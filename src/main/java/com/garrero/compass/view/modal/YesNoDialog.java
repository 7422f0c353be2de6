package com.garrero.compass.view.modal;

/**
 * A message with yes and no buttons; the confirm listener hears yes, the cancel listener no.
 */
public class YesNoDialog extends MessageDialog {
}
