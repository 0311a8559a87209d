/*
 * Serializable holder for two strings, a free text and a has-sound value, stored and returned by
 * plain accessors without checks; both start null.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record.model;

import java.io.Serializable;

public class Sound implements Serializable {
	
	private static final long serialVersionUID = 6270608542544692171L;
	String text;
	String hasSound;
	
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getHasSound() {
		return hasSound;
	}
	public void setHasSound(String hasSound) {
		this.hasSound = hasSound;
	}
	
	
}
