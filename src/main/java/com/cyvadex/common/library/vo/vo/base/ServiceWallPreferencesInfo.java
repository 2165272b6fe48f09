/*
 * Serializable bean holding one draft as ten strings, none of them checked or derived. username
 * and areadepartid have only setters. The eight form fields from title through description each
 * have a getter and a setter, so a restored draft can give back only those eight through these
 * methods.
 */
package com.cyvadex.common.library.vo.vo.base;

import java.io.Serializable;

/**
 * A service-wall draft, kept as JSON by PreferenceUtil under the user's name.
 */
public class ServiceWallPreferencesInfo implements Serializable {

    /**
     * An explicit version keeps stored JSON-independent serialized copies compatible while fields
     * are only added.
     */
    private static final long serialVersionUID = 1L;

    private String username;
    private String areadepartid;
    private String title;
    private String domain;
    private String createname;
    private String address;
    /**
     * people and peoplemobile are plain strings; no format check is made on the mobile number.
     */
    private String people;
    private String peoplemobile;
    private String intro;
    private String description;

    /**
     * Setter only: the username is kept with the draft, but no getter here reads it back.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Setter only, like username; the value is stored as given.
     */
    public void setAreadepartid(String areadepartid) {
        this.areadepartid = areadepartid;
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

    public String getCreatename() {
        return createname;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
