/*
 * Serializable holder for a company registration: account name and real name, the company's name,
 * class, address, code and people, a list of license strings, mobile and phone numbers, an
 * operator name and a password. Fields are set and read one by one with no validation, and only
 * license gets a default value.
 */
package com.cyvadex.common.ui.webapi.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业注册信息，在两步注册界面之间传递
 */
public class RegisterCompanyInfo implements Serializable {
    private String username;
    private String realname;
    private String companyname;
    private String companyclass;
    private String companyaddress;
    /**
     * license is the only collection field; it starts null and getLicense creates it on demand.
     */
    private List<String> license;
    private String companycode;
    private String companypeople;
    /**
     * mobile and phone are separate strings, and neither has a format check.
     */
    private String mobile;
    private String operatorname;
    private String phone;
    /**
     * password is an ordinary field that is not marked transient, so it is written out with the
     * rest of the object when serialized.
     */
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyclass() {
        return companyclass;
    }

    public void setCompanyclass(String companyclass) {
        this.companyclass = companyclass;
    }

    public String getCompanyaddress() {
        return companyaddress;
    }

    public void setCompanyaddress(String companyaddress) {
        this.companyaddress = companyaddress;
    }

    /**
     * With no list set, the first call creates an empty ArrayList and stores it, so adding to the
     * returned list adds to this object's licenses.
     */
    public List<String> getLicense() {
        if (license == null) {
            license = new ArrayList<String>();
        }
        return license;
    }

    /**
     * A null argument is accepted, and getLicense then replaces it with a fresh empty list.
     */
    public void setLicense(List<String> license) {
        this.license = license;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getCompanypeople() {
        return companypeople;
    }

    public void setCompanypeople(String companypeople) {
        this.companypeople = companypeople;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
