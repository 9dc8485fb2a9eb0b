/*
 * Holds process-wide state for the app: a static Context captured when the application is created,
 * plus in-memory lists of visitors, divisions, business units and products, the current event id
 * and an image path that screens share through the Application instance. Getters hand back the
 * stored list objects themselves and setters replace the reference, so a change made through one
 * caller is seen by every other caller.
 */
package com.welvonex.elecrama.global;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.welvonex.elecrama.data.Division;
import com.welvonex.elecrama.data.DivisionBu;
import com.welvonex.elecrama.data.DivisionBuProduct;
import com.welvonex.elecrama.data.VisitorList;

import java.util.ArrayList;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; getmContext and getContext both return this same field.
     */
    private static Context mContext;

    private String editImage = "";
    private String postImagePath = "";


    private String event_id = "";

    /**
     * Starts as an empty list rather than null, so callers can iterate it before any setter has
     * been called.
     */
    private ArrayList<VisitorList> visitorList = new ArrayList<>();
    private ArrayList<Division> divisionList = new ArrayList<>();
    private ArrayList<DivisionBu> divisionBuList = new ArrayList<>();
    private ArrayList<DivisionBuProduct> divisionBuProdList = new ArrayList<>();

    public ArrayList<VisitorList> getVisitorList() {
        return visitorList;
    }

    public void setVisitorList(ArrayList<VisitorList> visitorList) {
        this.visitorList = visitorList;
    }


    public ArrayList<Division> getDivisionList() {
        return divisionList;
    }

    public void setDivisionList(ArrayList<Division> divisionList) {
        this.divisionList = divisionList;
    }


    public ArrayList<DivisionBu> getDivisionBuList() {
        return divisionBuList;
    }

    public void setDivisionBuList(ArrayList<DivisionBu> divisionBuList) {
        this.divisionBuList = divisionBuList;
    }

    public ArrayList<DivisionBuProduct> getDivisionBuProdList() {
        return divisionBuProdList;
    }

    public void setDivisionBuProdList(ArrayList<DivisionBuProduct> divisionBuProdList) {
        this.divisionBuProdList = divisionBuProdList;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the Application object itself, which lives as long as the process, so keeping it
        // in a static field does not hold on to any Activity.
        MyApplication.setmContext(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // before any app code needs them.
        MultiDex.install(this);
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        MyApplication.mContext = mContext;
    }


    public String getPostImagePath() {
        return postImagePath;
    }

    public void setPostImagePath(String postImagePath) {
        this.postImagePath = postImagePath;
    }


    public String getEventId() {
        return event_id;
    }

    public void setEventId(String eventId) {
        this.event_id = eventId;
    }

    public static Context getContext() {
        return mContext;
    }

}
