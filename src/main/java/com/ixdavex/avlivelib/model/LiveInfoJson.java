package com.ixdavex.avlivelib.model;

/**
 * Live record handed back when a room is left. The consultation room keeps none, so it is passed
 * as null.
 */
public class LiveInfoJson {
}
