/*
 * Gives each constant a lowercase string label, kept in the public label field.
 */
package com.google.ads;

//Ad Target enum.
public enum AdTarget {
	AD("ad"),
	APP("app");
	
	
	public String label;
	private AdTarget(String label){
		this.label = label;
	}
}
