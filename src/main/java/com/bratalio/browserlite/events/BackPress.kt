package com.bratalio.browserlite.events

/**
 * Asks the page at pos to go back in its history.
 */
class BackPress(val pos: Int)
