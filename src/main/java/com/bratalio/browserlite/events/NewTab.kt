package com.bratalio.browserlite.events

/**
 * A tab with the start page was added in the grid; carries no data.
 */
class NewTab
