package com.lorvito.doctor.app;

/**
 * The app's constants holder. The start screens create one; the constants themselves live in
 * TaskConstants and com.ixdavex.bybaselib.app.AppConstants.
 */
public class BYConstans {
}
