/*
 * Holds one activity's details as plain get/set properties, together with a list of
 * ActivityItemInfo entries. It extends CommonAsyncTaskRetInfoVO, so it can be passed wherever that
 * type is expected. Scalar fields are stored and returned exactly as given. Only the list getter
 * does more: it creates and keeps an empty list on first access when none was set.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.util.ArrayList;
import java.util.List;

public class ActivityInfoRetInfo extends CommonAsyncTaskRetInfoVO
{

    private int activityid;
    private String activityname;
    private String activityaddress;
    private String activityadduser;
    private int activityadduserid;
    private String activitycontent;
    /**
     * Dates are kept as strings exactly as set. This class does no parsing or format check, so
     * activitydate and activityenddate are never compared or ordered here.
     */
    private String activitydate;
    private String activityenddate;
    private int number;
    private String userrealname;
    private String activityzhuban;
    private int activityhits;
    private String createdate;

    /**
     * Null until setData is called or getData first runs; getData then replaces the null with an
     * empty list that it keeps.
     */
    private List<ActivityItemInfo> data;

    public int getActivityid()
    {
        return activityid;
    }

    public void setActivityid(int activityid)
    {
        this.activityid = activityid;
    }

    public String getActivityname()
    {
        return activityname;
    }

    public void setActivityname(String activityname)
    {
        this.activityname = activityname;
    }

    public String getActivityaddress()
    {
        return activityaddress;
    }

    public void setActivityaddress(String activityaddress)
    {
        this.activityaddress = activityaddress;
    }

    public String getActivityadduser()
    {
        return activityadduser;
    }

    public void setActivityadduser(String activityadduser)
    {
        this.activityadduser = activityadduser;
    }

    public int getActivityadduserid()
    {
        return activityadduserid;
    }

    public void setActivityadduserid(int activityadduserid)
    {
        this.activityadduserid = activityadduserid;
    }

    public String getActivitycontent()
    {
        return activitycontent;
    }

    public void setActivitycontent(String activitycontent)
    {
        this.activitycontent = activitycontent;
    }

    public String getActivitydate()
    {
        return activitydate;
    }

    public void setActivitydate(String activitydate)
    {
        this.activitydate = activitydate;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public String getUserrealname()
    {
        return userrealname;
    }

    public void setUserrealname(String userrealname)
    {
        this.userrealname = userrealname;
    }

    public String getActivityenddate() {
        return activityenddate;
    }

    public void setActivityenddate(String activityenddate) {
        this.activityenddate = activityenddate;
    }

    /**
     * Returns the same list object on each call once it exists, so entries a caller adds stay in
     * this instance. For example, if a caller adds two items to the returned list and calls again,
     * it sees size 2. After setData(null), the next call creates a fresh empty list.
     */
    public List<ActivityItemInfo> getData() {
        if(data == null){
            data = new ArrayList<ActivityItemInfo>();
        }
        
        return data;
    }

    public void setData(List<ActivityItemInfo> data) {
        this.data = data;
    }

    public String getActivityzhuban() {
        return activityzhuban;
    }

    public void setActivityzhuban(String activityzhuban) {
        this.activityzhuban = activityzhuban;
    }

    public int getActivityhits() {
        return activityhits;
    }

    public void setActivityhits(int activityhits) {
        this.activityhits = activityhits;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
    
    
}
