package com.bratalio.browserlite.events

/**
 * Back to the browser page; carries no data.
 */
class HideSearch
