/*
 * A popup's id, date window and minimum app version, all as strings.
 */
package com.velmerel.model

class Popup(val id: String, val startDate: String, val endDate: String, val minAppVersion: String)
