/*
 * Abstract base for controllers, offering a weakly held Context field.
 */
package com.cyvadex.common.ui.db.controller;

import android.content.Context;

import java.lang.ref.WeakReference;

public abstract class BaseController {
	protected WeakReference<Context> mContext;
}
