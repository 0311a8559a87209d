/*
 * Serializable mutable holder of two strings, text and hasColor, each null until its setter runs;
 * one instance is created with each Record.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import java.io.Serializable;

public class Color implements Serializable {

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
