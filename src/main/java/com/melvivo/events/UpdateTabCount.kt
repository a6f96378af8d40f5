/*
 * Holds count as a String that can be reassigned later.
 */
package com.melvivo.events

class UpdateTabCount (var count : String) {}
