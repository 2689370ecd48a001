/*
 * One row of a dialog list: a title, an optional image resource, and a Callable that invokeMethod
 * runs. Both constructors store the callback, and the setters can replace any field later.
 */
package com.zensatix.models;

import com.zensatix.utility.Lib;

import java.util.concurrent.Callable;

public class DialogListModel {
	
	int imageResource;
	String title;
	
	Callable<Void> callback;
	
	public DialogListModel(String title, int imageResource,Callable<Void> callback) {
		super();
		this.imageResource = imageResource;
		this.title = title;
		this.callback = callback;
	}

	/**
	 * Leaves imageResource at its default of 0.
	 */
	public DialogListModel(String title2, Callable<Void> callback2) {
		this.title = title2;
		this.callback = callback2;
	}

	public Callable<Void> getCallback() {
		return callback;
	}
	
	public int getImageResource() {
		return imageResource;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Runs the callback and logs any exception through Lib.logError instead of propagating it. A
	 * null callback raises a NullPointerException, which is caught and logged the same way.
	 */
	public void invokeMethod(){
		try {
			callback.call();
		} catch (Exception e) {
			Lib.logError(e);
		}
	}
	public void setCallback(Callable<Void> callback) {
		this.callback = callback;
	}
	
	public void setImageResource(int imageResource) {
		this.imageResource = imageResource;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
