package com.bratalio.browserlite.events

/**
 * Back was pressed on page 0; carries no data.
 */
class BackPressMain
