/*
 * Describes one permission for display, with its permission string, name, description and icon
 * resource, plus granted and ask flags and an optional action to run. The first constructor stores
 * a Callable and leaves askPermission false; the second stores askPermission and leaves the
 * callable null, so invokeMethod only runs an action for objects built the first way or given one
 * through setCallable.
 */
package com.zensatix.models;

import com.zensatix.utility.Lib;

import java.util.concurrent.Callable;

public class PermissionModel {
    String permission;
    String name;
    String description;
    int icon;
    Callable<Void> callable;
    boolean granted;
    /**
     * Defaults to false and is set only by the second constructor or setAskPermission.
     */
    boolean askPermission;

    public PermissionModel(String permission,String name, String description, int icon, Callable<Void> callable, boolean granted) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.callable = callable;
        this.granted = granted;
        this.permission = permission;
    }

    public PermissionModel(String permission,String name, String description, int icon, boolean granted, boolean askPermission) {
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.granted = granted;
        this.askPermission = askPermission;
        this.permission = permission;
    }

    public Callable<Void> getCallable() {
        return callable;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Runs the stored Callable and passes any exception, including the NullPointerException from
     * an unset callable, to Lib.logError instead of throwing; the Void result is discarded.
     */
    public void invokeMethod(){
        try {
            callable.call();
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    public boolean isAskPermission() {
        return askPermission;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setAskPermission(boolean askPermission) {
        this.askPermission = askPermission;
    }

    public void setCallable(Callable<Void> callable) {
        this.callable = callable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
