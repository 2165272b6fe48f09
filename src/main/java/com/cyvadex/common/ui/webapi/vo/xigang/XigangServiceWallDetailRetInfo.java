/*
 * Holds one service wall detail reply together with the inherited success flag and message. It
 * offers only getters and setters. Unlike the news beans, its id, hits and turns are ints, so a
 * missing value reads as 0 rather than null.
 */
package com.cyvadex.common.ui.webapi.vo.xigang;

import com.cyvadex.common.ui.webapi.vo.CommonAsyncTaskRetInfoVO;

/**
 * 服务墙详情返回信息
 */
public class XigangServiceWallDetailRetInfo extends CommonAsyncTaskRetInfoVO {
    /**
     * Int id, unlike the string infoid in the news list item; code that moves ids between the two
     * has to convert.
     */
    private int infoid;
    private String title;
    private String domain;
    private String address;
    private String createname;
    /**
     * Hits and turns default to 0 when absent and are not range-checked.
     */
    private int hits;
    private int turns;
    /**
     * Intro and description are separate text fields, and both are returned exactly as stored.
     */
    private String intro;
    private String description;
    /**
     * Contact name and mobile are plain strings with no format check.
     */
    private String people;
    private String peoplemobile;

    public int getInfoid() {
        return infoid;
    }

    public void setInfoid(int infoid) {
        this.infoid = infoid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getTurns() {
        return turns;
    }

    public void setTurns(int turns) {
        this.turns = turns;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPeoplemobile() {
        return peoplemobile;
    }

    public void setPeoplemobile(String peoplemobile) {
        this.peoplemobile = peoplemobile;
    }
}
