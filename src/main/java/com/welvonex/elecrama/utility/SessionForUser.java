package com.welvonex.elecrama.utility;

import android.content.Context;

/**
 * Per-user session holder. The screens only create it.
 */
public class SessionForUser {

    Context _context;

    public SessionForUser(Context context) {
        this._context = context;
    }
}
