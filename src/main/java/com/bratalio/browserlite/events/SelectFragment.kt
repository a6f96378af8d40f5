package com.bratalio.browserlite.events

/**
 * The grid chose the tab at pos.
 */
class SelectFragment(val pos: Int)
