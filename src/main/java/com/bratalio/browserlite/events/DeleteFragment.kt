package com.bratalio.browserlite.events

/**
 * The grid closed the tab at pos.
 */
class DeleteFragment(val pos: Int)
