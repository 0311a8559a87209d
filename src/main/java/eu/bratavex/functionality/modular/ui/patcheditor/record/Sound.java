/*
 * Serializable mutable holder of two strings, text and hasSound, each null until set; Record
 * creates one instance per record at construction.
 */
package eu.bratavex.functionality.modular.ui.patcheditor.record;

import java.io.Serializable;

public class Sound implements Serializable{

	private static final long serialVersionUID = 6270608542544692171L;
	
	String text;
	String hasSound;
	
	public String getText(){
		return text;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public String getHasSound(){
		return hasSound;
	}
	
	public void setHasSound(String hasSound){
		this.hasSound = hasSound;
	}

}
