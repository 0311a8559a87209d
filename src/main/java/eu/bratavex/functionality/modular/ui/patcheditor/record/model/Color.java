/*
 * Serializable holder for two strings, a free text and a has-colour value, stored and returned by
 * plain accessors without checks; both start null.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record.model;

import java.io.Serializable;

public class Color implements Serializable{
	
	private static final long serialVersionUID = -7922221477134313588L;

	String text;
	String hasColor;
	
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getHasColor() {
		return hasColor;
	}
	public void setHasColor(String hasColor) {
		this.hasColor = hasColor;
	}
	
	
}
