/*
 * BaseDao interface over AbstractVO, implemented by CommonDaoImpl.
 */
package com.cyvadex.common.ui.db.dao.base;

import com.cyvadex.common.library.ahibernate.dao.BaseDao;
import com.cyvadex.common.library.vo.vo.base.AbstractVO;

public interface CommonDAO extends BaseDao<AbstractVO>  {

}
