package com.cyvadex.common.library.vo.vo.base;

import java.io.Serializable;

/**
 * Base of the VOs stored in the local database. id is each table's auto-increment key, set by
 * BaseDaoImpl on insert; the VOs are found by their own keys (userid, username, title).
 */
public abstract class AbstractVO implements Serializable {

    private static final long serialVersionUID = 1L;

    protected int id;
}
